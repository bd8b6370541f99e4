/*
 * Supplies the title card's text by language code. Code 1 fills the English lines, 0 sets every
 * field to an empty string, and any other code leaves all fields null. Only the three body lines
 * have getters.
 */
package com.MellaVia;

public class TitleStrings {

        String mTitle = null;
        String mSubTitle = null;
        String mLine1 = null;
        String mLine2 = null;
        String mLine3 = null;

    public String getLine1() {
        return mLine1;
    }

    public String getLine2() {
        return mLine2;
    }

    public String getLine3() {
        return mLine3;
    }

    public TitleStrings(int language) {
        switch (language) {
            case 0:
                mTitle = "";
                mSubTitle = "";
                mLine1 = "";
                mLine2 = "";
                mLine3 = "";
                break;

            // English
            case 1:
                mTitle = "PIPES AND BALLS";
                mSubTitle = "";
                mLine1 = "SHOOT THE BALLS";
                mLine2 = "JUST IN TIME";
                mLine3 = "ARE YOU READY?";
                break;

            // Any code other than 0 or 1 leaves every line null.
            default:
        }
    }
}
