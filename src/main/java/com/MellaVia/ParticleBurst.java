/*
 * Fires one burst into the game's shared particle pool from the constructor. shapeType chooses the
 * count, speed, radius and pattern. The pattern is one of three: a random square scatter, a pair
 * heading right and left, or, for the fan and gold shapes, an evenly spaced ring plus half as many
 * particles at random angles.
 */
package com.MellaVia;

import android.graphics.Bitmap;

public class ParticleBurst {
    private int count;
    private boolean hasFan = false;
    private boolean hasGold = false;
    private boolean fadeOut = true;
    private boolean spiral = false;
    private Bitmap particleBitmap;
    private int radius = 15;
    private int dx;
    private int dy;
    /**
     * Returns a uniform value in [min, max).
     */
    static double randomRange(double min, double max) {
        return (max - min) * Math.random() + min;
    }

    public ParticleBurst(GameView game, int originX, int originY, int colorType, int shapeType, int depthLevel) {
        int speed = 1;
        // shapeType 0 ends up at count 15 with speed 1, the same as any unlisted value, because 0
        // also falls through to the final else.
        if (shapeType == 0) {
            this.count = 15;
        }
        if (shapeType == 1) {
            this.count = 10;
        } else if (shapeType == 2) {
            this.count = 6;
            speed = 5;
        } else if (shapeType == 3) {
            this.count = 150;
        } else if (shapeType == 4) {
            this.count = 20;
            speed = 2;
            this.hasFan = true;
            this.fadeOut = false;
        } else if (shapeType == 5) {
            this.count = 30;
            speed = 2;
            this.hasFan = true;
            this.fadeOut = true;
        } else if (shapeType == 6) {
            this.count = 12;
            speed = 1;
            this.hasGold = true;
            this.fadeOut = false;
            this.radius = 8;
        } else if (shapeType == 7) {
            this.count = 2;
            speed = 4;
            this.spiral = true;
            this.fadeOut = false;
            this.radius = 8;
        } else {
            this.count = 15;
        }
        // colorType 2 to 5 chooses the bitmap for the scatter and spiral patterns; other values
        // leave it unset. The fan and gold shapes take their own bitmaps from the game instead.
        switch (colorType) {
            case 2:
                this.particleBitmap = game.getBmpparticleGoldb();
                break;
            case 3:
                this.particleBitmap = game.getBmpparticleNuke();
                break;
            case 4:
                this.particleBitmap = game.getBmpparticleBlackb();
                break;
            case 5:
                this.particleBitmap = game.getBmpparticleWhite();
                break;
        }
        if (!this.hasFan && !this.hasGold && !this.spiral) {
            for (int i = 0; i < this.count; i++) {
                // Each axis gets a uniform offset in [-radius, radius), scaled by that axis's
                // factor, so the velocities fill a square. With radius 15 and sfactorx 2, dx falls
                // in -30..29.
                this.dx = (int) (game.getSfactorx() * (randomRange(0.0d, this.radius * 2) - this.radius));
                this.dy = (int) (game.getSfactory() * (randomRange(0.0d, this.radius * 2) - this.radius));
                game.getParticlepool().spawn(originX, originY, this.particleBitmap, 30, this.dx, this.dy, 1, speed, true, this.fadeOut, false, depthLevel);
            }
            return;
        }
        if (this.spiral) {
            // One particle heads right within 20 degrees of horizontal and the other heads left
            // within 20 degrees, each at radius 8 scaled per axis.
            double spiralAngle = Math.toRadians(randomRange(-20.0, 20.0));
            this.dx = (int) (game.getSfactorx() * this.radius * Math.cos(spiralAngle));
            this.dy = (int) (game.getSfactory() * this.radius * Math.sin(spiralAngle));
            game.getParticlepool().spawn(originX, originY, this.particleBitmap, 30, this.dx, this.dy, 1, speed, true, this.fadeOut, false, depthLevel);
            double mirrorAngle = Math.toRadians(randomRange(160.0, 200.0));
            this.dx = (int) (game.getSfactorx() * this.radius * Math.cos(mirrorAngle));
            this.dy = (int) (game.getSfactory() * this.radius * Math.sin(mirrorAngle));
            game.getParticlepool().spawn(originX, originY, this.particleBitmap, 30, this.dx, this.dy, 1, speed, true, this.fadeOut, false, depthLevel);
            return;
        }
        // Integer division gives the step in degrees before conversion: count 12 gives -30, 20
        // gives -18, and 30 gives -12. The ring starts one step in and, after count steps, reaches
        // -360, a full circle.
        double angleStep = Math.toRadians(-360 / this.count);
        double angle = angleStep;
        for (int i = 0; i < this.count; i++) {
            // Ring speed is 1.5 times the radius per axis factor, before truncation: 12 for the
            // gold shape's radius 8, and 22.5 for the fan shapes' radius 15.
            this.dx = (int) (game.getSfactorx() * 1.5d * this.radius * Math.cos(angle));
            this.dy = (int) (game.getSfactory() * 1.5d * this.radius * Math.sin(angle));
            angle += angleStep;
            if (this.hasFan) {
                game.getParticlepool().spawn(originX, originY, game.getBmpparticleFan(), 10, this.dx, this.dy, 1, speed, false, this.fadeOut, false, depthLevel);
            }
            if (this.hasGold) {
                game.getParticlepool().spawn(originX, originY, game.getBmpparticleGold(), 10, this.dx, this.dy, 1, speed, true, this.fadeOut, false, depthLevel);
            }
        }
        // The extra count / 2 particles at random angles roughen the ring: 6 for gold, and 10 and
        // 15 for the two fan shapes.
        for (int i = 0; i < this.count / 2; i++) {
            double randomAngle = randomRange(0.0d, 2 * Math.PI);
            this.dx = (int) (game.getSfactorx() * 1.5d * this.radius * Math.cos(randomAngle));
            this.dy = (int) (game.getSfactory() * 1.5d * this.radius * Math.sin(randomAngle));
            if (this.hasFan) {
                game.getParticlepool().spawn(originX, originY, game.getBmpparticleFan(), 10, this.dx, this.dy, 1, speed, false, this.fadeOut, false, depthLevel);
            }
            if (this.hasGold) {
                game.getParticlepool().spawn(originX, originY, game.getBmpparticleGold(), 10, this.dx, this.dy, 1, speed, true, this.fadeOut, false, depthLevel);
            }
        }
    }
}
