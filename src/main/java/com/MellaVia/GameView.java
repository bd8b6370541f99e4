/*
 * Runs a four-pipe arcade game on a SurfaceView. The constructor scales every bitmap from a
 * 720x1280 design to the real screen, loads the sounds and builds the pipes, pointers, pools and
 * screens. update() then advances each object only while the view is ready and not paused, and
 * onDraw() paints the layers from back to front. Touches are routed by state in a fixed priority:
 * open menu, then start screen, then lost game, then play. The game objects call back into this
 * view for bitmaps, scale factors, sounds and pools, and for events such as spawnPrize,
 * flashScreen, nextLevel and endGame. Each time the surface is created, the view reloads its
 * preferences and resets the game to the start screen.
 */
package com.MellaVia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Vista principal del juego: carga los recursos, actualiza y pinta cada elemento.
// El bucle principal se ejecuta en GameThread.
@SuppressLint("WrongCall")
public class GameView extends SurfaceView {
    /**
     * Set by getscreenfactor before any bitmap is loaded. For example, a 1080x1920 screen gives
     * 1.5 on both axes, and every loaded bitmap and many positions are multiplied by these values.
     */
    private float scaleX         = 1;//proporción de ajuste al Aspect Ratio base
    private float scaleY         = 1;//proporción de ajuste al Aspect Ratio base
    /**
     * The size passed to the constructor, used for scaling and for the layout in initGame. onDraw,
     * randomizePointerHeights and shufflePointerHeights use getHeight() instead.
     */
    private float screenWidth;
    private float screenHeight;


    private Typeface typeface;
    /**
     * After inicializarDecodeSv both names refer to the same Options object, so its RGB_565 and
     * mutable settings apply to every decode in loadBitmaps and buildComposites alike.
     */
    BitmapFactory.Options decodeOptions,baseDecodeOptions;

    //bitmaps de carga estática
    private Bitmap
            bt5,bt5p,bt5Light,bt5pLight,pointer,shot4,lBarDot,lBarBckG,lBarDotBlack,rBarDot,rBarBckG,cBarBckG,//
            background,bgTop,bgMid,bgBottom, //
            bgLightBlack, bgLightCapsule,bgLightGold, bgLightNuke,bgAllLightNuke,//
            particleBlack,particleBallBlack,particleGoldB, particleLight,particleGold,particleNuke,  particleCapsule,// particles y balls
            ball4,goldBall,nuclearBall2,blackBall,nuclearEmpty, nuclearTop, nuclearBottom, nuclearBotTop,nuclearBottomOff,nuclearTopOff,nuclearOff,//
            rail,//
            effectWideBeam,effectPower,shotBig3,effectFreload,capsule3,//
            effectSparkBeam,shotSpark,//
            prizeLiveC,prizeWide,prizeLong,prizeFreload,prizeFan,prizeDualPointer,prizeSpark,prizeEndPointer,blackBallExp;//



    public Bitmap getBmpEfxWideBeam() {
        return effectWideBeam;
    }

    public Bitmap getBmpEfxFreload() {
        return effectFreload;
    }

    public Bitmap getBmpEfxSparkBeam() {
        return effectSparkBeam;
    }

    public Bitmap getBmpShotSpark() {
        return shotSpark;
    }

    public int getStage() {
        return stage;
    }

    public int getRoundstochangelevel() {
        return roundsToChangeLevel;
    }

    public void setRoundstochangelevel(int roundsToChangeLevel) {
        this.roundsToChangeLevel = roundsToChangeLevel;
    }
    public PipeGlow[] getBcklights() {
        return backLights;
    }

    public Pipe[] getPipeKeys() {
        return pipeKeys;
    }

    public Dot[] getPipeWalls() {
        return pipeWalls;
    }

    public SpritePointer[] getSpritePointers() {
        return spritePointers;
    }

    public Bitmap getBmpparticleNuke() {
        return particleNuke;
    }

    public Bitmap getBmpparticleBlackb() {
        return particleBallBlack;
    }

    public Bitmap getBmpparticleWhite() {
        return particleBlack;
    }

    public Bitmap getBmpparticleFan() {
        return particleLight;
    }

    public Bitmap getBmpparticleGold() {
        return particleGold;
    }

    public Bitmap getBmpparticleGoldb() {
        return particleGoldB;
    }

    public Bitmap getBmpparticleCapsule() {
        return particleCapsule;
    }

    public Bitmap getBmpblackball_exp() {
        return blackBallExp;
    }

    public List<Bitmap> getBmpnukeballs() {
        return nukeBitmaps;
    }

    public BallPool getPoolBall() {
        return poolBallManager;
    }

    public ObstacleSpawner getBallGenerator() {
        return ballGenerator;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public SpritePool getParticlepool() {
        return particlePool;
    }

    public ParticlePool getParticleblurPool() {
        return blurParticlePool;
    }

    /**
     * Shared with the game objects through getParticlepool and getParticleblurPool. onDraw paints
     * sprites flagged special under the top background and the rest over every other layer.
     */
    private SpritePool particlePool;
    private ParticlePool blurParticlePool;
    /**
     * While menuOpen is true, every touch goes to the side menu. The menu is only painted when
     * menuFromPause is also true.
     */
    private boolean menuOpen=false,menuFromPause=false;

/**
 * Keeps a reference to every bitmap produced by the three scale helpers.
 */
private List<Bitmap> bitmapCache=new ArrayList<>();

    public ComboBanner getComboGenerator() {
        return comboGenerator;
    }

    /**
     * While the lost flag is true, a touch-down in the upper 80% of the screen quits, and openMenu
     * quits instead of opening the menu.
     */
    public void setPerdutguanyat(boolean lost) {
        this.lost = lost;
    }

    public float getSfactorx() {
        return scaleX;
    }

    public float getSfactory() {
        return scaleY;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    private ComboBanner comboGenerator;

    private TitleScreen timerPanel;
    private PauseScreen sideMenu;
    /**
     * Static, so it is shared by every GameView, and each initGame replaces it.
     */
    public static GameOverScreen gameOver;

    GameThread gameThread;//proceso principal

    /**
     * One counter per prize kind, indexed by the case numbers 0 to 7 in spawnPrize. spawnPrize
     * reads them every fourth prize to pick the rarest kind, and resetGame sets them back to zero.
     */
    private int[] prizeCounts=new int[]{0,0,0,0,0,0,0,0};//veces que ha salido cada premio
    /**
     * Like pipeKeys and spritePointers, this array holds one entry per pipe, and index i is pipe i
     * in every array.
     */
    private PipeGlow[] backLights=new PipeGlow[4];

    private int stage,fps=0;
    /**
     * timerActive keeps timerPanel updating and drawing and sends touches to it. perfectRound is
     * rewritten by each computeBonus call.
     */
    private boolean timerActive=true,perfectRound=false;//pantalla de inicio activa / ronda sin fallos



    private Pipe[] pipeKeys =new Pipe[4];//Lista de Tuberías
    /**
     * Two entries per pipe: 2i and 2i+1 are the left and right edges of pipe i, at its centre
     * minus and plus 0.4 of the button width.
     */
    private Dot[] pipeWalls =new Dot[8];//coordenadas _frontera_ de cada tubería
    private SpritePointer[] spritePointers =new SpritePointer[4];//Listado de Objetos puntero _lógica+sprite_
    private Hud scoreDisplay;
    private ElapsedTimer hudPanel;
    private StageBanner levelBanner;

    private BallPool poolBallManager;
    private ObstacleSpawner ballGenerator;
    private ExplosionPool explosionList;
    /**
     * flashFrames counts down the frames left in the nuclear flash that flashScreen starts.
     */
    private int roundsToChangeLevel =10,prizeCounter=0,flashFrames=0;//Número de rondas antes del cambio de nivel
    List<Bitmap> nukeBitmaps=new ArrayList<>();//BitMaps para las nucleares

    /**
     * ready gates both update and onDraw until initGame finishes. paused stops update while the
     * menu is open, and vibrationOn and fpsEnabled come from loadPreferences.
     */
    private boolean needsDraw=false,ready=false,paused=false,hidden=false,vibrationOn=true,fpsEnabled=true,gameOverShown=false;
    private SoundPool soundPool;//sonido multi-libre
    private int soundBallIn,soundBallSplash, soundBlackBallIn,soundGoldIn, soundNRecord, soundLevel3, soundGoldBlast,soundGoldBall, soundPointerOff,soundCombo,soundComboOff, soundPrizeLive, soundWideShotPrize, soundDualPointerPrize, soundShot, soundSparkFx,soundShotSparkFx, soundLongFx, soundPrizeFast, soundCapsuleBlast, soundPrizeFf, soundPrizeFan, soundPrizeSpark, soundNukeExp,soundBlackBallBlast, soundGameOver,soundBounce;
    private float volume=1;//volumen de los efx
    private Paint textPaint=new Paint(),fadePaint=new Paint();//paint para el texto de FPS y para el destello
    private static int vibrationMs=50;//duración de la vibración
    private Context context;
    /**
     * Only fetched in loadPreferences when vibration is enabled, so every vibrate call is checked
     * against vibrationOn first.
     */
    private Vibrator vibrator=null;

    /**
     * firstTime makes sure the game thread is started once, on the first surfaceCreated.
     */
    private boolean lost=false,firstTime=true;
    //constructor
    public GameView(Context _context,Typeface typeface,int _screenWidth,int _screenHeight) {
        super(_context);
        this.screenWidth=_screenWidth;
        this.screenHeight=_screenHeight;
        this.typeface=typeface;
        stage=1;
        context=_context;
        this.volume=1;

        // The thread is created here but not started until the surface exists. MAX_PRIORITY-1
        // gives it priority 9.
        gameThread=new GameThread(this);
        gameThread.setPriority(Thread.MAX_PRIORITY-1);

        // The order matters: the scale factors must exist before any bitmap is scaled, loadBitmaps
        // must run before buildComposites because that step draws lBarDot-sized bars, and initGame
        // needs all the bitmaps and sounds.
        this.getscreenfactor();//actualiza la proporción de ajuste al aspect ratio
        this.inicializarDecodeSv();//actualiza las opciones de BUFFER de descompresión
        this.loadBitmaps();
        this.buildComposites();
        this.loadSounds(_context);
        this.initGame();
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

                // Losing the surface only pauses the thread, so the loop keeps its state until the
                // surface comes back.
                gameThread.setPaused(true);
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                gameThread.setPaused(false);
                // A Java Thread can only be started once, so a later surface creation just
                // unpauses the existing thread.
                if (firstTime){
                    gameThread.setRunning(true);
                    gameThread.start();
                    firstTime=false;
                }
                // Every surface creation reapplies the volume, vibration and FPS settings and
                // sends the game back to its start screen. resetGame relies on the objects built
                // by initGame.
                loadPreferences();
                    resetGame();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }
        });

    }
    /**
     * For example, a 1440x2560 screen gives scaleX = 1440/720 = 2 and scaleY = 2560/1280 = 2.
     */
    private void getscreenfactor(){//resolución de diseño 720x1280
        scaleX=screenWidth/720;
        scaleY=screenHeight/1280;
    }


    private void inicializarDecodeSv(){
        baseDecodeOptions= new BitmapFactory.Options();
        baseDecodeOptions.inDither=false;
        baseDecodeOptions.inPurgeable=false;
        baseDecodeOptions.inInputShareable=false;
        baseDecodeOptions.inPreferQualityOverSpeed=false;
        // A 16 KB scratch buffer that every decode using these options shares, instead of each
        // decode allocating its own.
        baseDecodeOptions.inTempStorage=new byte[16*1024];
        //comparten el mismo objeto de opciones
        decodeOptions=baseDecodeOptions;
        // This writes to the object that baseDecodeOptions also refers to, so every bitmap loaded
        // afterwards is decoded as mutable RGB_565.
        decodeOptions.inPreferredConfig=Bitmap.Config.RGB_565;
        decodeOptions.inMutable=true;
    }

    /**
     * Decodes each drawable and passes it through a scale helper, which recycles the unscaled
     * original. Prizes, some effects and particles use scaleBitmapUniform to keep their aspect
     * ratio, and the other bitmaps stretch on both axes.
     */
    private void loadBitmaps(){
        //fondos iluminados
        background=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.fondo_light2, baseDecodeOptions));
        bgLightBlack=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.fondo_lightblack, baseDecodeOptions));
        bgLightCapsule=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.fondo_light_capsule, baseDecodeOptions));
        bgLightGold=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.fondo_light_gold, baseDecodeOptions));
        bgLightNuke=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.fondo_light_nuke, baseDecodeOptions));
        bgAllLightNuke=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.bck_alllight_nuke, baseDecodeOptions));

        //botones de las tuberías
        bt5=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.bt5, baseDecodeOptions));
        bt5Light=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.bt5_l, baseDecodeOptions));
        bt5p=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.bt5p, baseDecodeOptions));
        bt5pLight=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.bt5p_l, baseDecodeOptions));

        pointer=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.pointer2, baseDecodeOptions));
        shot4=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.shot4, baseDecodeOptions));
        shotBig3=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.shot_big3, baseDecodeOptions));

        rBarDot=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.r_bar_dot, baseDecodeOptions));
        rBarBckG=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.r_bar_bck_g, baseDecodeOptions));
        lBarDot=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.l_bar_dot, baseDecodeOptions));
        lBarDotBlack=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.l_bar_dot_black, baseDecodeOptions));
        lBarBckG=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.l_bar_bck_g, baseDecodeOptions));
        capsule3=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.capsule3, baseDecodeOptions));

        //Bitmaps de las mejoras
        prizeLiveC=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.prize_live1c, baseDecodeOptions));
        prizeWide=scaleBitmapUniform(BitmapFactory.decodeResource(this.getResources(), R.drawable.prize_wide, baseDecodeOptions));
        prizeLong=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.prize_long2, baseDecodeOptions));
        prizeFreload=scaleBitmapUniform(BitmapFactory.decodeResource(this.getResources(), R.drawable.prize_freload, baseDecodeOptions));
        prizeFan=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.prize_fan, baseDecodeOptions));
        prizeDualPointer=scaleBitmapUniform(BitmapFactory.decodeResource(this.getResources(), R.drawable.prize_dualpointer, baseDecodeOptions));
        prizeSpark=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.prize_spark, baseDecodeOptions));
        prizeEndPointer=scaleBitmapUniform(BitmapFactory.decodeResource(this.getResources(), R.drawable.prize_endpointer, baseDecodeOptions));

        //efectos
        effectWideBeam =scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.wide_effect2, baseDecodeOptions));
        effectPower=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.power_effect, baseDecodeOptions));

        //ancho divisible por 7 para animar bien los frames
        effectSparkBeam=scaleBitmapSnapped(BitmapFactory.decodeResource(this.getResources(), R.drawable.spark_effect2p, baseDecodeOptions),7);
        shotSpark=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.shot_spark3, baseDecodeOptions));


        effectFreload=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.freload_effect, baseDecodeOptions));
        particleBlack=scaleBitmapUniform(BitmapFactory.decodeResource(this.getResources(), R.drawable.particle_black5, baseDecodeOptions));
        particleBallBlack=scaleBitmapUniform(BitmapFactory.decodeResource(this.getResources(), R.drawable.particle_ballblack, baseDecodeOptions));
        particleGoldB=scaleBitmapUniform(BitmapFactory.decodeResource(this.getResources(), R.drawable.particle_goldball2, baseDecodeOptions));
        particleNuke=scaleBitmapUniform(BitmapFactory.decodeResource(this.getResources(), R.drawable.particle_nuke, baseDecodeOptions));
        particleLight=scaleBitmapUniform(BitmapFactory.decodeResource(this.getResources(), R.drawable.particle_light2, baseDecodeOptions));
        particleGold=scaleBitmapUniform(BitmapFactory.decodeResource(this.getResources(), R.drawable.particle_gold, baseDecodeOptions));
        particleCapsule=scaleBitmapUniform(BitmapFactory.decodeResource(this.getResources(), R.drawable.particle_capsule, baseDecodeOptions));

        ball4=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.ball4, baseDecodeOptions));
        goldBall=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.goldball, baseDecodeOptions));
        blackBall=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.blackball2, baseDecodeOptions));
        blackBallExp=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.blackball_exp, baseDecodeOptions));



        nuclearEmpty=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.nuclearball_empty, baseDecodeOptions));
        nuclearTopOff=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.nuclearball_top_off, baseDecodeOptions));
        nuclearBottomOff=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.nuclearball_bottom_off, baseDecodeOptions));
        nuclearBotTop=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.nuclearball2_bot_top, baseDecodeOptions));



        nuclearBall2=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.nuclearball2, baseDecodeOptions));
        nuclearTop =scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.nuclearball2_top, baseDecodeOptions));
        nuclearBottom=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.nuclearball2_bottom, baseDecodeOptions));
        nuclearOff=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.nuclearball_off, baseDecodeOptions));


        // Callers of getBmpnukeballs select images by their position in this list, so inserting or
        // reordering entries changes which image each index shows.
        nukeBitmaps.add(nuclearEmpty);
        nukeBitmaps.add(nuclearTopOff);
        nukeBitmaps.add(nuclearBotTop);
        nukeBitmaps.add(nuclearTop);
        nukeBitmaps.add(nuclearBottomOff);
        nukeBitmaps.add(nuclearOff);
        nukeBitmaps.add(nuclearBottom);
        nukeBitmaps.add(nuclearBall2);

        // Asks the VM to collect the many unscaled originals dropped by the scale helpers.
        System.gc();
    }

    /**
     * Loads the layered background and rail. It then draws the HUD bar backgrounds into bgTop
     * once, so that onDraw does not have to draw them every frame.
     */
    private void buildComposites(){
        bgMid=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.mid8sg, decodeOptions));

        bgBottom=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.bottom4sg2, decodeOptions));
        bgTop=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.top4sg, decodeOptions));
        rail=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.rail2, decodeOptions));
        //aqui se crea la base para el HUD, con las barras blancas
        cBarBckG=scaleBitmapXY(BitmapFactory.decodeResource(this.getResources(), R.drawable.c_bar_bck_g, decodeOptions));

        Canvas canvas=new Canvas();

        // The bars are drawn into bgTop itself. Their x is 1.1 times the width of lBarDot, and
        // their y values are 4.5% and 7.5% of the screen height, for example 86.4 and 144 on a
        // 1920-pixel screen.
        canvas.setBitmap(this.bgTop);//las barras se pintan sobre el fondo superior
        canvas.drawBitmap(this.cBarBckG, (int) (this.lBarDot.getWidth()*1.1), screenHeight*9/200f, null);
        canvas.drawBitmap(this.lBarBckG, (int) (this.lBarDot.getWidth()*1.1), screenHeight*15/200f, null);

    }

    /**
     * Scales each axis by its own factor. For example, a 100x50 image at scaleX 1.5 and scaleY 2
     * becomes 150x100.
     */
    private Bitmap scaleBitmapXY(Bitmap bitmapIn){
        Bitmap bitmapOut=Bitmap.createScaledBitmap(bitmapIn, (int)(bitmapIn.getWidth()*scaleX),(int)(bitmapIn.getHeight()*scaleY), true);
        // createScaledBitmap can return the source object itself when the size does not change.
        // Recycling it in that case would destroy the result, so only a distinct source is
        // recycled.
        if (bitmapIn!=bitmapOut){
            bitmapIn.recycle();//libera la memoria del nativo
        }
        bitmapCache.add(bitmapOut);
        return bitmapOut;

    }
    /**
     * Uses scaleX for both axes, so the aspect ratio is kept. On a 1080x2340 screen a 100x50 image
     * becomes 150x75, even though scaleY is about 1.83.
     */
    private Bitmap scaleBitmapUniform(Bitmap bitmapIn){
        Bitmap bitmapOut=Bitmap.createScaledBitmap(bitmapIn, (int)(bitmapIn.getWidth()*scaleX),(int)(bitmapIn.getHeight()*scaleX), true);
        if (bitmapIn!=bitmapOut){
            bitmapIn.recycle();//libera la memoria del nativo
        }
        bitmapCache.add(bitmapOut);
        return bitmapOut;

    }
    /**
     * Rounds the scaled width up to the next multiple of divisorSnap, so a strip of that many
     * frames splits into equal whole-pixel frames. For example, 100 px at scaleX 1.5 gives 150;
     * 150 % 7 = 3, so delta is 4 and the width becomes 154. divisorSnap must be greater than zero,
     * because the modulo would throw on zero.
     */
    private Bitmap scaleBitmapSnapped(Bitmap bitmapIn, int divisorSnap){//incrementa el ancho para que sea divisible entre el número indicado
        int width=(int)(bitmapIn.getWidth()*scaleX);
        int delta;
        // Counts delta up until the width is divisible. This takes at most divisorSnap-1 steps.
        for (delta=0;(width+delta)%divisorSnap!=0;delta++);
        Bitmap bitmapOut=Bitmap.createScaledBitmap(bitmapIn, width+delta,(int)(bitmapIn.getHeight()*scaleY), true);
        if (bitmapIn!=bitmapOut){
            bitmapIn.recycle();//libera la memoria del nativo
        }
        bitmapCache.add(bitmapOut);
        return bitmapOut;

    }

    /**
     * The Hud draws its score dots with the lBarDot and lBarDotBlack bitmaps.
     */
    private void createScoreDisplay(){
        scoreDisplay=new Hud(this,this.typeface,lBarDot,lBarDotBlack);
    }
    // Métodos para la actualización de la física
 public void update() {
// Advances one frame, and does nothing while the menu has paused the game or before initGame has
// finished. The order is: the start screen, timers, pipes, pointers and lights of all four pipes,
// then the HUD, spawner, banners, effects, balls and particles.
if (!paused && ready){
        if( (timerActive) && (timerPanel!=null)){timerPanel.update();}
     if (hudPanel!=null){hudPanel.update();}
     //actualiza estado de las pipes
     for (int i=0;i<4;i++){pipeKeys[i].update();}
     //actualiza las posiciones y estados de los punteros
     for (int i=0;i<4;i++){spritePointers[i].update();}
     //actualiza los estados de las luces de fondo
     for (int i=0;i<4;i++){backLights[i].update();}
     if(scoreDisplay !=null){scoreDisplay.update();}
     if(gameOver !=null){gameOver.update();}
     if( ballGenerator!=null){ballGenerator.update();}
     if (levelBanner !=null ){levelBanner.update();}
    if( (comboGenerator!=null) ){comboGenerator.update();}

     // Counting down means that if an update removes its own entry from the list, the loop does
     // not skip the next one. The ball and particle loops below work the same way.
     for (int i=explosionList.getEffects().size()-1;i>=0;i-- ){explosionList.getEffects().get(i).update();}



     for (int i=poolBallManager.getBalls().size()-1;i>=0;i-- ){poolBallManager.getBalls().get(i).update();}//se actualiza el estado de las balls

     for (int i=particlePool.getSprites().size()-1;i>=0;i-- ){
        // If one particle update throws, the error is swallowed so that the rest of the particles
        // and the frame can go on.
        try {particlePool.getSprites().get(i).update();
        }
        catch(Exception e){//se ignora y se sigue con la siguiente partícula
        }
      } // estado de las particulas
     for (int i=blurParticlePool.getParticles().size()-1;i>=0;i-- ){blurParticlePool.getParticles().get(i).update();}
 }}

    /**
     * Paints back to front: the middle background and rails, then balls, blurred and special
     * particles, pipe lights, the top and bottom backgrounds, pipes, pointers, effects, HUD,
     * flash, banners, the game-over screen, normal particles, the FPS overlay, the start screen
     * and the menu.
     */
    @Override
     protected void onDraw(Canvas canvas) {
        if( (ready) && (!hidden) ){

        canvas.drawBitmap(bgMid,0, 0, null);

       // One rail per pointer, at the pointer's current x and 12% of the view height.
       for (int i = 0; i < 4; i++) { canvas.drawBitmap(rail,   spritePointers[i].getX(),getHeight()*0.12f, null);}

            for (int i=poolBallManager.getBalls().size()-1;i>=0;i-- ){poolBallManager.getBalls().get(i).draw(canvas);}

            for (int i = blurParticlePool.getParticles().size()-1; i>=0; i-- ){
                FadeSprite part=blurParticlePool.getParticles().get(i);
                part.draw(canvas);

            }//particles
            //las partículas especiales se pintan por debajo de las palancas
            for (int i = particlePool.getSprites().size()-1; i>=0; i-- ){
                if (particlePool.getSprites().get(i).isSpecial()){particlePool.getSprites().get(i).draw(canvas);}
            } //particles

            for (int i=0;i<4;i++ ){backLights[i].draw(canvas);}//efx de fondo

           // bgTop already contains the HUD bars from buildComposites, and it covers the lights
           // and particles painted before it.
           canvas.drawBitmap(bgTop,0, 0, null);
           // The bottom strip starts at 83% of the view height.
           canvas.drawBitmap(bgBottom,0, (int)(getHeight()*0.83), null);

            for (int i=0;i<4;i++){pipeKeys[i].draw(canvas);}//las tuberías


            for (int i=0;i<4;i++){spritePointers[i].draw(canvas);}//los punteros

            for (int i=explosionList.getEffects().size()-1;i>=0;i-- ){explosionList.getEffects().get(i).draw(canvas);}

            if (scoreDisplay !=null){scoreDisplay.draw(canvas);}//el score

            // The counter is lowered before the alpha is set, so the 15 frames after flashScreen
            // fade from 255*14/15 = 238 down to 0. The alpha of 255 set by flashScreen is
            // overwritten before the first draw.
            if (flashFrames>0){
                flashFrames--;
                fadePaint.setAlpha(255*flashFrames/15);
                canvas.drawBitmap(bgAllLightNuke, 0, 0, fadePaint);
            }//efecto para la bomba nuclear

            if( levelBanner !=null ){levelBanner.draw(canvas);}

            if(comboGenerator!=null){comboGenerator.draw(canvas);}

            if(gameOverShown) {if(gameOver!= null){gameOver.draw(canvas);}}

            //las partículas normales pasan por encima de las palancas
            for (int i = particlePool.getSprites().size()-1; i>=0; i-- ){
                if (!particlePool.getSprites().get(i).isSpecial()){particlePool.getSprites().get(i).draw(canvas);}
            } //particles

            // The elapsed-time panel and the FPS text are both shown only when FPS display is
            // enabled. The text is right-aligned at 99% of the width and 99.5% of the height.
            if (fpsEnabled){
                hudPanel.draw(canvas);
                canvas.drawText(Integer.toString(fps) + " fps", canvas.getWidth() * 99 / 100, canvas.getHeight() * 199 / 200, textPaint);
            }

            if (timerActive){if(timerPanel!=null){timerPanel.draw(canvas);}}//la pantalla con el mensaje de inicio

            if((menuOpen)&&(menuFromPause)){sideMenu.draw(canvas);}//el menu lateral

            if (needsDraw){
                quitGame();
            }

    }}//draw


    /**
     * The first matching state handles the event and the others are skipped, so an open menu
     * blocks the start screen and play, and a lost game blocks play.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
            //menú
            if (menuOpen){
                // Menu buttons react on finger release. Quit is tested before resume.
                if(e.getActionMasked()==MotionEvent.ACTION_UP){
                    int p=e.getActionIndex();
                    if    (sideMenu.isQuitTouched(e.getX(p),e.getY(p))){
                        quitGame();
                        // vibrator is only non-null when vibration was enabled in loadPreferences,
                        // and vibrationOn guards this call.
                        if (vibrationOn){ vibrator.vibrate(vibrationMs);}
                    } else if (sideMenu.isResumeTouched(e.getX(p),e.getY(p))){
                        closeMenu();
                        if (vibrationOn){ vibrator.vibrate(vibrationMs);}
                    }
                }
            } else if (timerActive) {
                // The start screen reacts to a release in the upper 60% of the screen, and only
                // once ready is set.
                if ((e.getActionMasked() == MotionEvent.ACTION_UP) && (e.getY() < getScreenHeight() * 0.6) && ready) {
                    this.onStartTap();//En el pulsado del botón del timer
                }
            } else if (lost) {
                // After a loss, any touch-down in the upper 80% of the screen ends the session.
                if ((e.getActionMasked() == MotionEvent.ACTION_DOWN) && (e.getY() < getScreenHeight() * 0.8)) {
                    quitGame();
                }
            } else {
                        // During play only touch-downs count. Moves and releases fall through to
                        // the default case and are ignored.
                        int p=e.getActionIndex();
                        int action=e.getActionMasked();

                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                p=e.getActionIndex();
                                for (int i=0;i<pipeKeys.length;i++){
                                    // Each pipe is tested on its own, so a point inside two
                                    // overlapping pipes would trigger both.
                                    if (pipeKeys[i].isTouched(e.getX(p),e.getY(p))){
                                        if(!pipeKeys[i].isBlocked()){ spritePointers[i].press();
                                            if (vibrationOn){ vibrator.vibrate(vibrationMs);}
                                        }//if que evita multidisparo
                                        // fireFlow is called even when the pipe is blocked. Only
                                        // the pointer press and the vibration are skipped in that
                                        // case.
                                        pipeKeys[i].fireFlow();
                                    }
                                }
                                break;
                            // Extra fingers get the same handling as the first, using the
                            // coordinates of the finger that just went down, so several pipes can
                            // fire at once.
                            case MotionEvent.ACTION_POINTER_DOWN:
                                p=e.getActionIndex();
                                for (int i=0;i<pipeKeys.length;i++){
                                    if (pipeKeys[i].isTouched(e.getX(p),e.getY(p))){
                                        if(!pipeKeys[i].isBlocked()){ spritePointers[i].press();
                                            if (vibrationOn){ vibrator.vibrate(vibrationMs);}
                                        }//if que evita multidisparo
                                        pipeKeys[i].fireFlow();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
            }
        // Returning true claims the gesture, so later events such as ACTION_UP and additional
        // fingers keep arriving.
        return true;
    }


    /**
     * Passes the same flag to the HUD, the timer panel, the spawner and every ball. It does not
     * change the paused field, which only the menu controls. initGame and endGame call it with
     * true, and pauseGame with false.
     */
    private void setPausedState(boolean paused){//pausa los movimientos y colisiones y efectos de movimiento UI
        if (scoreDisplay !=null){scoreDisplay.setAnimating(paused);}
        if (hudPanel !=null){hudPanel.setPaused(paused);}
        if (ballGenerator !=null){ballGenerator.setPaused(paused);}
        for (int i=poolBallManager.getBalls().size()-1;i>=0;i-- ){poolBallManager.getBalls().get(i).setFrozen(paused);}//se actualiza el estado de las balls
     }

private void onStartTap(){//método para el control del botón _READY_
    timerPanel.startScrolling();
    }


    /**
     * SoundPool.play takes left and right volume from 0 to 1, priority 0, loop 0 (play once) and
     * rate 1 (normal speed). Every sound here is scaled by the effects volume from
     * loadPreferences.
     */
    public void playBallIn()  {soundPool.play(soundBallIn, volume*1, volume*1, 0, 0, 1f);}
    public void playBallSplash()  {soundPool.play(soundBallSplash, volume*1, volume*1, 0, 0, 1f);}
    public void playBlackBallBlast()  {if(volume>0){soundPool.play(soundBlackBallBlast, volume*1f, volume*1f, 0, 0, 1f);}}

    public void playBlackBallIn()  {soundPool.play(soundBlackBallIn, volume*1, volume*1, 0, 0, 1f);}
    /**
     * intensity scales the volume further. For example, with volume 0.5 and intensity 0.4 the
     * bounce plays at 0.2.
     */
    public void playBounce(float intensity)  {soundPool.play(soundBounce, volume*intensity, volume*intensity, 0, 0, 1f);}
    public void playCapsuleBlast()  {soundPool.play(soundCapsuleBlast, volume*1, volume*1, 0, 0, 1f);}
    public void playCombo()  {soundPool.play(soundCombo, volume*1, volume*1, 0, 0, 1f);}
    public void playComboOff()  {soundPool.play(soundComboOff, volume*1, volume*1, 0, 0, 1f);}
    public void playLongFx()  {soundPool.play(soundLongFx, volume*0.8f, volume*0.8f, 0, 0, 1f);}
    /**
     * A rate of 2 plays the sample at double speed and a higher pitch.
     */
    public void playShotSparkFx()  {if(volume>0){soundPool.play(soundShotSparkFx, volume*1, volume*1, 0, 0, 2f);}}
    public void playSparkFx()  {soundPool.play(soundSparkFx, volume*1, volume*1, 0, 0, 1f);}
    public void playGoldBall()  {soundPool.play(soundGoldBall, volume*1, volume*1, 0, 0, 1f);}
    public void playGoldBlast()  {soundPool.play(soundGoldBlast, volume*1, volume*1, 0, 0, 1f);}
    public void playGoldIn()  {soundPool.play(soundGoldIn, volume*1, volume*1, 0, 0, 1f);}
    public void playNRecord()  {soundPool.play(soundNRecord, volume*1, volume*1, 0, 0, 1f);}
    public void playNukeExp()  {soundPool.play(soundNukeExp, volume*1, volume*1, 0, 0, 1f);}
    public void playPointerOff()  {soundPool.play(soundPointerOff, volume*1, volume*1, 0, 0, 1f);}
    public void playDualPointerPrize()  {soundPool.play(soundDualPointerPrize, volume*1, volume*1, 0, 0, 1f);}
    /**
     * Played at a fifth of the effects volume.
     */
    public void playPrizeFan()  {soundPool.play(soundPrizeFan, volume*0.2f, volume*0.2f, 0, 0, 1f);}
    public void playPrizeFf()  {soundPool.play(soundPrizeFf, volume*1, volume*1, 0, 0, 1f);}
    public void playPrizeLive()  {soundPool.play(soundPrizeLive, volume*1, volume*1, 0, 0, 1f);}
    public void playPrizeFast()  {soundPool.play(soundPrizeFast, volume*1, volume*1, 0, 0, 1f);}
    public void playPrizeSpark()  {soundPool.play(soundPrizeSpark, volume*1, volume*1, 0, 0, 1f);}
    public void playWideShotPrize()  {soundPool.play(soundWideShotPrize, volume*1, volume*1, 0, 0, 1f);}
    public void playShot()  {soundPool.play(soundShot, volume*1, volume*1, 0, 0, 1f);}


    /**
     * Returns the index of the first smallest value, because the strict comparison keeps the
     * earlier index on a tie. For example, {2,0,1,0} gives 1. An empty array returns 0.
     */
    public int indexOfMin(int[] numbers) {
           int lowest = 0;
           for (int i = 1; i < numbers.length; i++) {
                if (numbers[i] < numbers[lowest]) {
                    lowest = i;
                }
           }
        return lowest;
    }

    /**
     * Hands out a prize at a capsule's position. The prize kind is picked, its counter is raised,
     * its effect is applied to pipe pipeID (which must be 0 to 3, since it indexes the four-entry
     * arrays), its sound is played, and its icon is released as a rising effect.
     */
    public void spawnPrize(int x,int y,int pipeID){
        Bitmap bitmap=null;
        playCapsuleBlast();

        int n=0;
        prizeCounter++;
        // The first three prizes after a reset of prizeCounter are random, and the fourth is the
        // kind handed out least often, with the lowest index winning a tie. prizeCounter then goes
        // back to zero, so the pattern repeats.
        if (prizeCounter%4==0){//cada 4 premios sale el menos repetido
            prizeCounter=0;
            n=indexOfMin(prizeCounts);//obtiene el mínimo del array
        }
        else {
            // Math.random() is below 1, so this gives 0 to 7 with equal chance.
            n=(int)(Math.random()*8);if (n==8){n--;}}

        switch(n){
            case 0:
                // Unlike the other kinds, this prize acts on the score display rather than on the
                // pipe pipeID.
                prizeCounts[n]++;scoreDisplay.changePipes(3,false);
                bitmap=prizeLiveC;
                playPrizeLive();
                break;
            case 1:
                prizeCounts[n]++;bitmap=prizeLong;
                spritePointers[pipeID].triggerFast();
                playPrizeFast();
                break;
            case 2:
                prizeCounts[n]++;bitmap=prizeWide;
                spritePointers[pipeID].triggerWide();
                playWideShotPrize();
                break;
            case 3:
                prizeCounts[n]++;bitmap=prizeFreload;
                pipeKeys[pipeID].getMeter().startBonus();
                playPrizeFf();
                break;
            case 4:
                prizeCounts[n]++;bitmap=prizeFan;
                pipeKeys[pipeID].getBubbleSpawner().start();
                playPrizeFan();
                break;
            case 5:
                prizeCounts[n]++;bitmap=prizeDualPointer;
                spritePointers[pipeID].triggerDualPointer();
                playDualPointerPrize();
                break;
            case 6:
                prizeCounts[n]++;bitmap=prizeSpark;
                spritePointers[pipeID].triggerSpark();
                playPrizeSpark();
                break;
            case 7:
                prizeCounts[n]++;bitmap=prizeEndPointer;
                spritePointers[pipeID].triggerEndPointer();
                playDualPointerPrize();
                break;
            default:
                break;
        }
       // The icon starts at (x, y) with no sideways speed and an upward speed of 8 design pixels
       // scaled by scaleY.
       if (bitmap != null) explosionList.spawn(bitmap, x, y,0, (int)(-8*scaleY),4);//muestra el premio saliendo hacia arriba

    }



    /**
     * Starts the 15-frame nuclear flash that onDraw fades out.
     */
    public void flashScreen(){flashFrames=15;fadePaint.setAlpha(255);}//destello durante 15 frames
    /**
     * Builds every game object in dependency order. Paints and pools come first, then pipes, walls
     * and pointers, then the screens. ready is set last so that update and onDraw never see a
     * half-built state.
     */
    private void initGame(){
        setupPaints();
        explosionList = new ExplosionPool();



        createScoreDisplay();

        poolBallManager = new BallPool(this);
        ballGenerator=new ObstacleSpawner(this,poolBallManager,ball4,capsule3,blackBall, nuclearBall2,goldBall);


        //PALANCAS
        for (int i=0;i<4;i++){pipeKeys[i]=new Pipe(this,(int)(((i+1)*screenWidth*1.2/5)-bt5.getWidth()/2-screenWidth*0.1),(int)(screenHeight-1.4*bt5.getHeight()),bt5,bt5Light,bt5p,bt5pLight,rBarDot,rBarBckG);}
        // The pipes above are spaced 0.24 of the screen width apart. For example, with a width of
        // 720 and a button width of 100, pipe 0 sits at 172.8-50-72 = 50 and pipe 1 at 223, at the
        // button height times 1.4 above the bottom edge.
        pipeWalls[0]=new Dot(this,(float)(pipeKeys[0].getCenterX()-bt5.getWidth()*0.4) );
        pipeWalls[1]=new Dot(this,(float)(pipeKeys[0].getCenterX()+bt5.getWidth()*0.4) );
        pipeWalls[2]=new Dot(this,(float)(pipeKeys[1].getCenterX()-bt5.getWidth()*0.4) );
        pipeWalls[3]=new Dot(this,(float)(pipeKeys[1].getCenterX()+bt5.getWidth()*0.4) );
        pipeWalls[4]=new Dot(this,(float)(pipeKeys[2].getCenterX()-bt5.getWidth()*0.4) );
        pipeWalls[5]=new Dot(this,(float)(pipeKeys[2].getCenterX()+bt5.getWidth()*0.4) );
        pipeWalls[6]=new Dot(this,(float)(pipeKeys[3].getCenterX()-bt5.getWidth()*0.4) );
        pipeWalls[7]=new Dot(this,(float)(pipeKeys[3].getCenterX()+bt5.getWidth()*0.4) );

        // Each pointer starts one pointer width times 1.04 to the left of its pipe's left wall, at
        // half the screen height.
        for (int i=0;i<4;i++){spritePointers[i]=new SpritePointer(this,i,pointer, shot4,shotBig3, effectPower,pipeWalls[i*2].getX()-pointer.getWidth()*1.04f,screenHeight/2);}
        // Every light receives the plain background and the four lit variants.
        for (int i=0;i<4;i++){backLights[i]=new PipeGlow(this,i,background,bgLightBlack,bgLightNuke,bgLightCapsule,bgLightGold);}//los fondo iluminados

        timerPanel =new TitleScreen(this,typeface);
        sideMenu=new PauseScreen(this,typeface);
        particlePool=new SpritePool(this);
        blurParticlePool=new ParticlePool(this);
        comboGenerator=new ComboBanner(this,typeface, (int) -screenWidth/2,(int) screenHeight*18/100);
         levelBanner =new StageBanner(this,typeface, (int) screenWidth /2,(int) screenHeight*29/100);
        // Freezes the HUD, the timer panel, the spawner and the balls until pauseGame starts play.
        // This needs poolBallManager, which was built above.
        setPausedState(true);
        System.gc();

        hudPanel =new ElapsedTimer(this,typeface );
        gameOver=new GameOverScreen(this,typeface);
        ready=true;

    }
    /**
     * Starts play from the start screen: it closes that screen, unfreezes the game objects and
     * shows the stage banner. The -1 and false ask the banner not to show a bonus.
     */
    public void pauseGame(){
        timerActive=false;//se cierra la pantalla de inicio
        setPausedState(false);
        levelBanner.show(stage,-1,false);//que pinte la ronda pero no ni dinero ni bonus
        hudPanel.setPaused(false);
        ballGenerator.setPaused(false);
    }
    /**
     * Puts every object back to its starting state, back on the start screen with stage 1 and the
     * spawner and timer stopped. It is called on each surface creation.
     */
    private void resetGame(){
        for(int i=0;i<prizeCounts.length;i++){prizeCounts[i]=0;}//resetear los contadores
        lost=false;
        timerActive=true;
        timerPanel.reset();
        timerPanel.start();
        stage=1;
        for (int i=0;i<4;i++){spritePointers[i].reset();}
        for (int i=0;i<4;i++){pipeKeys[i].launch();}
        for (int i=0;i<4;i++){backLights[i].reset();}
        scoreDisplay.reset();
        ballGenerator.setPaused(true);
        ballGenerator.reset();
        hudPanel.pause();
        hudPanel.reset();
        menuOpen=false;
        menuFromPause=false;
        paused=false;
        gameOverShown=false;
        gameOver.setActive(false);
        comboGenerator.reset();
    }

    /**
     * If the game is already lost, opening the menu ends the session instead. Otherwise it halts
     * update and sends touches to the menu.
     */
    public void openMenu(boolean fromPause){
        if (!lost)  {paused=true;        menuOpen=true;menuFromPause=fromPause;}
        else {quitGame();}
    }

    /**
     * Clears lost, pauses the loop and asks the Game singleton to finish.
     */
    public void quitGame() {lost=false;gameThread.setPaused(true);Game.getInstance().finish();}

    /**
     * Resumes updates and returns touches to play or the start screen.
     */
    public void closeMenu()  {paused=false;menuOpen=false;menuFromPause=false;}

    /**
     * Saves the scores, freezes play and shows the game-over screen. The stored best score is
     * read, the last score is always written, the best is replaced when beaten, and "uploaded" is
     * reset to "0".
     */
    public void endGame(){
        final EncryptedPrefs prefs =new EncryptedPrefs(context,"score","records",true);
        int score=0;
        try{
            // A missing or unreadable best score leaves score at 0, so any positive last score
            // becomes the new record.
            score=Integer.parseInt(prefs.getString("bestscore"));
        }catch( Exception e){}
        prefs.putString("lastscore",Integer.toString(scoreDisplay.getLastScore()));


        boolean newRecord=false;
        // For example, a stored best of 120 and a last score of 150 writes 150 and shows (150,
        // true). A last score of 90 shows (120, false).
        if(scoreDisplay.getLastScore()>score){

            score=scoreDisplay.getLastScore();
            prefs.putString("bestscore",Integer.toString(scoreDisplay.getLastScore()));
            newRecord=true;}
        prefs.putString("uploaded","0");

        setPausedState(true);
        lost=true;
        soundPool.play(soundGameOver, volume*1, volume*1, 0, 0, 1f);//AUDIO
        // score now holds the best score, either the stored one or the new record.
        gameOver.show(score,newRecord);
        gameOverShown=true;
    }

    public Hud getmarcador(){return scoreDisplay;}

    //inicializamos las pinturas
    private void setupPaints(){
        textPaint.setAntiAlias(false);
        textPaint.setDither(false);
        textPaint.setSubpixelText(true);//
        textPaint.setTextAlign(Paint.Align.RIGHT);

        textPaint.setColor(Color.WHITE);// los nros de FPS estarán pintados con pintura blanca
        //Establecemos la altura de carácteres y tipo de fuente
        textPaint.setTextSize(30*getSfactory());//tamaño letra
        textPaint.setTypeface(typeface);
    }

    /**
     * Moves to the next stage. It adds the finished stage number to the score, raises stage,
     * records the stage reached and shows the banner with the bonus.
     */
    public void nextLevel(){
        soundPool.play(soundLevel3, volume*1, volume*1, 0, 0, 1f);
        getmarcador().addScore(stage);

        stage++;
        // Marks the new stage as reached under the key "stage" plus its number. commit writes it
        // synchronously.
        context.getSharedPreferences("topstage", Context.MODE_PRIVATE).edit().putString("stage"+stage,"1").commit();

        // computeBonus runs after stage++, so its stage term is the new stage number.
        levelBanner.show(stage,computeBonus(),perfectRound);
        getmarcador().changePipes(1,false);
    }


    /**
     * Turns the hit ratio into a bonus plus the stage: 3 from 50%, 5 from 75%, and 10 for an exact
     * 100%, which also sets perfectRound. For example, 15 hits in 20 shots at stage 3 gives 5+3 =
     * 8.
     */
    private int computeBonus(){
        int bonus=0;
        perfectRound=false;
        // This is float division. With zero shots, zero hits gives NaN and no bonus, and any hits
        // give Infinity, which earns 5 but not the perfect case.
        float hitRatio=(float)scoreDisplay.getHitCount()/poolBallManager.getShotCount();//proporción de acierto
        if (hitRatio>=0.5){bonus=3;}
        if (hitRatio>=0.75){bonus=5;}
        if (hitRatio==1){bonus=10;perfectRound=true;}

        return bonus+stage;
    }
    /**
     * Sends each pointer on its own to one of five heights between 30% and 70% of the view height.
     * Two pointers can land on the same height.
     */
    public void randomizePointerHeights() {
        for (int i=0; i< spritePointers.length; i++){
            int height=(int)(Math.random()*5);
            spritePointers[i].moveTo((height+3)*getHeight()/10);//desplazamiento
             }
    }

    /**
     * Shuffles 0 to 3, so the four pointers always get distinct heights of 40%, 50%, 60% and 70%
     * of the view height in random order.
     */
    public void shufflePointerHeights() {
        ArrayList<Integer> values=new ArrayList<Integer>(11);//lista auxiliar
        for (int i=0; i< spritePointers.length; i++){values.add( i );}
        Collections.shuffle(values);//desordena las alturas
        for (int i=0; i< spritePointers.length; i++){
            spritePointers[i].moveTo((values.get(i)+4)*getHeight()/10);//desplazamiento

        }
    }

    /**
     * Tells the loop to stop and waits until the thread ends, trying again after each interrupt.
     * It must not be called on the game thread itself, because join would then wait forever.
     */
    public void stopThread(){
        boolean retry = true;
        gameThread.setRunning(false);
        while (retry) {
            try {
                gameThread.join();
                retry = false;
            } catch (InterruptedException e) {
                // Sigue tratando de pararlo
            }
        }
    }

    /**
     * Reads the effects volume, vibration and FPS settings from three separate preference files,
     * each stored as a string.
     */
    private void loadPreferences(){
        float efxPercent=100;
        SharedPreferences prefs= null;
        prefs = context.getSharedPreferences("volume", Context.MODE_PRIVATE);
        // The setting is a percentage stored as text. An empty value leaves the volume unchanged;
        // an unparsable one leaves efxPercent at 100, giving full volume. Example: "40" gives 0.4.
        if (!(prefs.getString("EFXvolume","").equals(""))){
            try{efxPercent=Integer.parseInt(prefs.getString("EFXvolume",""));      }catch(Exception e){ }
            volume=efxPercent/100 ;}
        prefs= context.getSharedPreferences("vibration", Context.MODE_PRIVATE);
        // Only a stored "0" turns vibration off. A missing value turns it on and fetches the
        // system vibrator.
        if (  (prefs.getString("vibrationstate","").equals("0")) ){vibrationOn=false;}
        else                                                      {vibrationOn=true;vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);}
        prefs=context.getSharedPreferences("fps",Context.MODE_PRIVATE);
        // The FPS overlay is off unless a value other than "0" or empty has been stored.
        fpsEnabled=(prefs.getString("fpsstate","").equals("0") || prefs.getString("fpsstate","").equals("")   )?false:true;
    }

    /**
     * Creates a pool that plays up to 16 sounds at once, using the builder on Android 5.0 and
     * later and the older constructor with the music stream before that.
     */
    private  void loadSounds(Context _context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(16)
                    .build();
        }else{
            soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        }

        // load returns the id that play needs and decodes in the background, so a sound played
        // before its load finishes may not be heard.
        soundBallIn = soundPool.load(_context,R.raw.ball_in,1);//almacena el número id
        soundBallSplash = soundPool.load(_context,R.raw.ball_splash,1);//almacena el número id
        soundBlackBallBlast = soundPool.load(_context,R.raw.blackball_blast,1);//almacena el número id
        soundBlackBallIn = soundPool.load(_context,R.raw.blackballin,1);//almacena el número id
        soundBounce = soundPool.load(_context,R.raw.bounce2,1);//almacena el número id
        soundCapsuleBlast = soundPool.load(_context,R.raw.capsule_blast,1);//almacena el número id
        soundCombo = soundPool.load(_context,R.raw.combo,1);//almacena el número id
        soundComboOff = soundPool.load(_context,R.raw.combo_off2,1);//almacena el número id
        soundLongFx = soundPool.load(_context,R.raw.longefx5,1);//almacena el número id
        soundShotSparkFx = soundPool.load(_context,R.raw.shotspark_efx2,1);//almacena el número id
        soundSparkFx = soundPool.load(_context,R.raw.spark_efx,1);//almacena el número id
        soundGameOver=soundPool.load(_context,R.raw.gameover,1);//almacena el número id
        soundGoldBall=soundPool.load(_context,R.raw.goldball,1);//almacena el número id
        soundGoldBlast=soundPool.load(_context,R.raw.goldball_blast,1);//almacena el número id
        soundGoldIn=soundPool.load(_context,R.raw.goldball_in,1);//almacena el número id
        soundNRecord=soundPool.load(_context,R.raw.nrecord,1);//almacena el número id
        soundNukeExp=soundPool.load(_context,R.raw.nukeexp,1);//almacena el número id

        soundPointerOff=soundPool.load(_context,R.raw.pointer_off,1);//almacena el número id
        soundDualPointerPrize=soundPool.load(_context,R.raw.dualpointer_prize,1);//almacena el número id
        soundPrizeFan=soundPool.load(_context,R.raw.prizefan6,1);//almacena el número id
        soundPrizeFf=soundPool.load(_context,R.raw.prize_ff,1);//almacena el número id
        soundPrizeLive=soundPool.load(_context,R.raw.prize_live,1);//almacena el número id
        soundPrizeFast=soundPool.load(_context,R.raw.prize_fast,1);//almacena el número id
        soundPrizeSpark=soundPool.load(_context,R.raw.prize_spark,1);//almacena el número id

        soundWideShotPrize=soundPool.load(_context,R.raw.wide_shot_prize,1);//almacena el número id
        soundShot=soundPool.load(_context,R.raw.shot,1);//almacena el número id
        soundLevel3=soundPool.load(_context,R.raw.level3,1);//almacena el número id


    }

}//GameView
