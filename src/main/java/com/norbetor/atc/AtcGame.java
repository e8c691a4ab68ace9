/*
 * Steps plane physics on a fixed tick in onSample, spawning arrivals and departures from timers
 * and checking for collisions and for planes that leave the screen, while onPaint draws whichever
 * view is current. Planes occupy a fixed array of reusable slots, and enumPlanes with
 * enumNextPlane walks them through one shared cursor field, so those walks cannot be nested. A
 * lost or crashed plane starts a popup timer that halts the tick. When that timer runs out,
 * paintLevel ends the level or, in practice, drops the plane. Views change through onKeyEvent,
 * onMenuEvent and onViewChange, and onSerialize stores the level, the highest unlocked level, the
 * score, the language and two text fields.
 */
package com.norbetor.atc;

import com.norbetor.dig.DigGame;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

/**
 * This is the air traffic game on top of DigGame. Planes live in MAX_PLANES fixed slots, and the
 * DigGame callbacks drive ticks, painting and input. Headings are degrees clockwise from screen
 * up.
 */
public final class AtcGame extends DigGame {

    /*      Views
     */
    static final int VIEW_CMCC              = 1000;
    static final int VIEW_BBX               = 1000;
    /**
     * View ids are passed to activateView and switched on in onViewChange, onPaint, onKeyEvent and
     * onGetSystemString. Equal values cannot both appear as case labels in one switch, which is
     * why the shared value 1000 has a single case in onPaint.
     */
    static final int VIEW_INTRO             = 50;
    static final int VIEW_MAIN              = 100;
    static final int VIEW_LANGUAGES         = 51;
    static final int VIEW_PRELEVEL          = 101;
    static final int VIEW_COMPLETED         = 133;
    static final int VIEW_LOST              = 111;
    static final int VIEW_CRASH             = 122;
    static final int VIEW_LEVEL             = 105;
    static final int VIEW_HELP              = 148;
    static final int VIEW_PRACTICE          = 149;
    static final int VIEW_EXIT              = 150;
    static final int VIEW_HOLD              = 151;
    static final int VIEW_OPTIONS           = 102;
    static final int VIEW_KEFU				      = 222;
    static final int VIEW_VIEWTODISP        = 250;
    static final int VIEW_DISPCONFIRM_OK    = 252;
    static final int VIEW_DISPCONFIRM_NG    = 255;
    static final int VIEW_CONGRATION        = 300;
    static final int VIEW_TOTALPOINT        = 301;
    static final int VIEW_TOTALPAIHA        = 302;
    static final int VIEW_HISCUPLOAD        = 303;
    static final int VIEW_MYACCOUNTT        = 304;
    static final int VIEW_TOTALPHELP        = 305;

    /*      Constants
    */
    static final int VIEW_ACCOUNT_MNG       = 400;

    /**
     * This is the number of plane slots. addPlane returns -1 when all are active.
     */
    static final int MAX_PLANES     = 14;
    /**
     * Milliseconds a plane spends blinking after it enters a state. Taxi-in and exit both end
     * after this span. checkCollisionsAndLost also ignores a plane at the screen edge until it has
     * been in its state this long, which lets new arrivals that spawn right on the edge fly in.
     */
    static final int FLASH_OBJECT_TIME = 5000; /* millis */
    /**
     * paintLevel pushes each exit image outward by half of the image width minus this value. The
     * destination icon beside the selected plane sticks out exactly this many pixels past the
     * plane box.
     */
    static final int EXIT_BOX_SIZE  = 10;  /* pixels around the exit */
    /**
     * Screen pixels, converted to world units in checkCollisionsAndLost. Two planes at the same
     * altitude whose centres are closer than this on both axes collide, while the wider warning
     * box uses the plane image width.
     */
    static final int INNER_PLANE_BOX= 4;

    /**
     * Milliseconds between steps of the three-phase runway light animation in paintLevel.
     */
    static final int LIGHT_SPEED    = 600;

    /* Pre level selection */
    static final int PL_LEFT1             =   0;
    /**
     * Pre-level and practice layout in pixels. Labels sit at PL_LEFT1 and values are drawn at x
     * 62. The three bars start at y PL_BAR1, PL_BAR2 and PL_BAR3, the third twice PL_BAR_HEIGHT
     * tall. paintMenuSelectIcon puts its arrows at PL_LEFT_SELECT and PL_RIGHT_SELECT,
     * PL_YOFFSET_SELECT below the bar top.
     */
    static final int PL_LEFT_SELECT       =  56;
    static final int PL_RIGHT_SELECT      = 115;
    static final int PL_LEFT2             =  60;
    static final int PL_LEFT3             = 116;
    static final int PL_YOFFSET_SELECT    =  5;
    static final int PL_BAR1              = 1;
    static final int PL_BAR2              = 22;
    static final int PL_BAR3              = 43;
    static final int PL_BAR_HEIGHT        = 20;

    /**
     * Offset of the message text from the popup image's top-left corner, used for the loading
     * popup and for the lost and crash popups.
     */
    static final int POPUP_TEXTOFFSET_X   = 8;
    static final int POPUP_TEXTOFFSET_Y   = 4;

    /*                    Main menu                                        */

    static final int MENU_LEFT            =      10;
    /**
     * MENU_OFFSET and MENU_HEIGHT are the values handed to initMenu for every menu built in
     * onViewChange.
     */
    static final int MENU_OFFSET          =      5;
    static final int MENU_HEIGHT          =      20;
    static final int MENU_SPACE           =      0;
    static final int MENU_WIDTH           =      48;

    /* Images
    */
    static final int IMG_FIRST_EXIT = 8;
    /**
     * Image ids in set 0, loaded in onStart as 14 images from IMG_FIRST_PLANE. Ids 0 to 7 are the
     * plane at each 45 degree heading, indexed by direction / 45. Ids 8 to 11 are the exits at
     * top, right, bottom and left, 12 is the runway marker near the landing box, and 13 is the
     * popup frame.
     */
    static final int IMG_FIRST_PLANE = 0;
    static final int IMG_POPUP      = 13;
    static final int IMG_FIRST_HELP = 22;

    static final int X_POSTLEVEL_TEXT     =      0;
    static final int Y_POSTLEVEL_TEXT     =      6;

    /**
     * Background ids. onViewChange loads one of these into slot 0 of image set 1, replacing the
     * previous background, and the views draw it with drawImageEx(0, ..., 1).
     */
    static final int BG_INTRO = 50;
    static final int BG_MAIN = 100;
    static final int BG_LEVEL = 105;
    static final int BG_FAIL = 111;
    static final int BG_SUCCEED = 122;

    /**
     * These two values only tag m_popUp, so paintLevel can pick the lost or crash text and the
     * matching game-over path. The popup itself is drawn with IMG_POPUP.
     */
    static final int  IMG_CRASH_POPUP =             31;
    static final int  IMG_LOST_POPUP =              30;

    /**
     * Milliseconds a lost or crash popup stays up; onSample runs no ticks during this time.
     */
    static final int POPUP_TIME = 3000;

    /**
     * Scroll text moves SCROLLTEXT_STEPS pixels every SCROLLTEXT_SPEED milliseconds, 40 pixels a
     * second, inside a clip SCROLLTEXT_HEIGHT tall. Help text sits that height plus
     * SCROLLTEXT_HELPYOFFSET above the bottom of the screen.
     */
    static final int SCROLLTEXT_HELPYOFFSET = 20;
    static final int SCROLLTEXT_STEPS = 4;
    static final int SCROLLTEXT_SPEED = 100;
    static final int SCROLLTEXT_HEIGHT = 22;
    static final int SCROLLTEXT_TEXTOFFSET = 3;
    static final int SCROLLTEXT_LETTERWIDTH = 4;

    /**
     * Size of the shaded box drawn on the VIEW_CONGRATION screen, centred on the display.
     */
    static final int CONFIRM_TEXT_BOX_WIDTH = 120;
    static final int CONFIRM_TEXT_BOX_HEIGHT = 70;


    /**
     * One scrolling text line, shared by the help, lost, crash and completed views: its clip
     * origin, its string, the time of its next step and the pixels scrolled so far.
     */
    static int m_scrollTextX;
    static int m_scrollTextY;
    static String m_scrollText;
    static long m_scrollTm;
    static int m_scrollPos;

    /* Main menu selection */

    static long m_menuSelTm = 0;
    /**
     * Phase 0 to 4 of the animated selection marker in onPaintMenuItem. Each key press resets it
     * to 0, and it advances once per TM_MENU_TRACESTEP.
     */
    static int m_menuSelStep = 0;
    static final int TM_MENU_TRACESTEP = 500; /* milliseconds */


    /*            Popups                    */

    static  long            m_popupTm    = 0;
    /**
     * While m_popupTm is nonzero it holds the time the popup ends. m_popUp tells a loss from a
     * crash, and m_planePopUp is the plane outlined in red during the popup.
     */
    static  int             m_popUp;
    static  Airplane        m_planePopUp;



    /* Level ticker */
    static int              m_levelTick = 0; /* milliseconds */
    /**
     * m_levelTick above is the tick length: 200 ms in levels and practice, 100 in help. m_levelTm
     * is when the next tick is due and m_spare is the sleep until then. The intervals and their
     * due times drive arrivals and departures, and m_baseSpeed is the flight speed before the tick
     * multiplier.
     */
    long                    m_levelTm;
    long                    m_spare;
    int                     m_newPlaneInterval;
    int                     m_newDepartureInterval;
    long                    m_newPlaneTm;
    long                    m_newDepartureTm;
    int                     m_baseSpeed;

    /* Level */
    int                     m_planesDone;
    /**
     * Per-level counters. m_planeToDo is the completion target, and m_maxLevel is the highest
     * unlocked level, which bounds the pre-level choice. m_practiceLevel starts at 10 and moves in
     * steps of 2 between 1 and 100.
     */
    int                     m_planesLost;
    int                     m_planesCrashed;
    int                     m_maxLevel = 1;
    int                     m_practiceLevel = 10;
    int                     m_planeToDo;
    boolean                 m_practice;

    /**
     * Set by checkCollisionsAndLost when any plane this tick is near another plane or past an
     * edge.
     */
    boolean                 m_planeInWarning;

    /* Planes     */
    int                     m_selected;
    /**
     * m_selected above is a slot index or -1. m_planes holds MAX_PLANES reusable Airplane objects,
     * created once by initPlanes.
     */
    Airplane[]              m_planes;


    /**
     * Cursor of enumPlanes and enumNextPlane: the slot last returned, or -1 once the walk is over.
     */
    int                     m_enum;



    /**
     * Screen-pixel geometry set in onStart. m_rw_x and m_rw_y are the top of the vertical runway,
     * where departures begin; its dotted edges run m_rw_h down and sit m_rw_w apart.
     */
    int                     m_rw_x;
    int                     m_rw_y;
    int                     m_rw_w;
    int                     m_rw_h;

    /**
     * Inclusive rectangle in which a runway-bound plane heading 270 begins landing;
     * sampleFlightState tests it.
     */
    int                     m_landbox_x;
    int                     m_landbox_y;
    int                     m_landbox_x2;
    int                     m_landbox_y2;

    /**
     * Left end of the horizontal runway. Its dotted edges run m_rw_h to the right and sit m_rw_w
     * apart, and the lights and landing box lie beyond its right end. m_rwLightsTm and
     * m_rwLightsTick time the light phase.
     */
    int                     m_rw2_x;
    int                     m_rw2_y;
    long                    m_rwLightsTm;
    int                     m_rwLightsTick;
    /**
     * Display width captured in onStart and used to place exits and help planes horizontally.
     */
    int                     m_displaySize;


    /* Help */
    boolean                 m_help;
    /**
     * Help script state. m_helpStep is the step, 0 to 11, that sampleHelp runs. m_helpStepTm is a
     * time that forces the next step, or -1 to turn that off. m_helpActionTm spaces out repeated
     * actions within a step. m_helpStepDone marks that the current step body has run, and
     * m_helpSkipped records a skip key press.
     */
    int                     m_helpStep;
    long                    m_helpStepTm;
    long                    m_helpActionTm;

    int                     m_helpx;
    int                     m_helpy;
    int                     m_helpbox;
    boolean                 m_helpStepDone;
    private boolean         m_helpSkipped;

    /* Language */
    static final int LANG_NONE          = -1;
    /**
     * m_language is a row of GAMETEXT. LANG_NOTLOADED makes onGetSystemString try loadGame first,
     * and LANG_NONE means no language was found.
     */
    static final int LANG_NOTLOADED     = -2;
    static final int NR_LANGUAGE        = 5;
    static int 		m_language = LANG_NOTLOADED;
    /**
     * Names listed in the language menu, NR_LANGUAGE of them. onPaintMenuItem shows the entry at
     * the item index while the view is VIEW_LANGUAGES.
     */
    static final String[] LANGUAGES =   { "English",
                                          "Deutsch",
                                          "Fran\ufffdais",
                                          "Italiano",
                                          "Espanol" };

    /**
     * Rows are indexed by m_language and columns by the GT_ ids below, so the entries in every row
     * must stay in GT_ order.
     */
    static final String[][] GAMETEXT = {
        { // Chinese
            "装载中...","选择","返回","继续","退出",
            "开始","开始","训练","帮助",
            "等级:","繁忙度:","飞机的",
            "总数:","设置","飞机失事！","飞机相撞！","将每一架飞机开往它们的目的地。","L表示跑道。要到达此目的地的飞机需要降落在这个机场。","飞机的目的地显示在飞机选择框边上。","点上下键或按上下导航键更改选择飞机。","按左右键或按左右导航键旋转飞机。","降落：您必须使飞机在跑道范围外对准横向跑道。","驾驶员会自动降落飞机。游戏中，点左键暂停！","下一页","游戏结束--你的飞机失事！","游戏结束--你的飞机相撞！","祝贺--你完成了该难度等级！",
            "音乐 关","音乐 开","语言",
            "继续游戏","主菜单","客服","高分榜","MyAccount","HightScore","积分上传","帐户管理","浏览排行","高分帮助","建立新帐号","设置帐号","更改密码","找回密码","更改个人信息","手机游戏玩家通过高","分榜上传手机游戏分数，查寻游戏分数和玩家排名信息，玩家只需通过高分榜中“创建新用户”功能键注册帐户，便可享受这一免费的服务，我们的互动网站scores.example更为玩家提供更丰富的信息和服务。"},
				  { // German
            "Laden...","W\ufffdhlen","Zur\ufffdck","Weiter","Ende","Start",
            "Spiel","\ufffdbe","Hilfe","Level:","Arbeite:","Fluzeuge","abzufertigen:",
            "Einstellungen","Verloren!","Abbruch!", "Fliege jedes Flugzeug an ihr Flugziel.",
            "Das L kennzeichnet die landebahn. Flugzeuge mit diesem Flugziel m\ufffdssen auf diesem Flugplatz landen.",
            "Das Flugziel dieses Flugzeugs ist neben dem Flugzeugwahlfen abgebildet.",
            "Dr\ufffdcke die AUF und AB taste um ein Flugzeug zu w\ufffdhlen.",
            "Dr\ufffdcke Pfeil RECHTS und Pfeil LINKS um das Flugzeug zu drehen.",
            "Zum landen: Du must dein Flugzeug in einer Linie mit der Landebahn bringen.",
            "Der Pilot wird das Flugzeug automatisch landen. Viel Gl\ufffdck!",
            "Nachste",
            "GAME OVER - Du hast ein Flugzeug verloren",   
            "GAME OVER - Du hast ein Flugzeug Abstr\ufffdrzen lassen",
            "Gratuliere du hast dieses Level bew\ufffdltigt",
            "Sound EIN",
            "Sound AUS",
            "Sprache"},

            { // French
            "Chargement...","Select","Retour","Continuar","Sortir",
            "D\ufffdmarrer","Jouer","Pratique","Aide","Niveau:","Occup\ufffd:",
            "Atterissage","r\ufffdussi:", "Param\ufffdtres", "Avion Perdu!",
            "Avion crash\ufffd!", "Faites voler chaque avion jusqu'\ufffd leur destination.",
            "Le L indique la piste de d\ufffdcollage et d'atterrissage. Les avions avec cette destination doivent atterrir \ufffd cet a\ufffdroport.",
            "La destination de l'avion est montr\ufffde \ufffd c\ufffdt\ufffd de la bo\ufffdte de s\ufffdlection d'avion.",
            "Appuyez sur les fleches HAUT ou BAS pour changer la s\ufffdlection de l'avion.",
            "Utilisez les fl\ufffdches droite ou gauche pour faire tourner l'avion.",
            "Attemir: vous devez faire aligner l'avion avec la piste d'attemissage \ufffd una distance s\ufffdre.",
            "Le pilote posera l'avion automatiquement. Bonne chance!",
            "Continuar",
            "GAME OVER - Vous avez perdu un avion",   
            "GAME OVER - Vous vous \ufffdtes crash\ufffd",
            "F\ufffdlicitations - Vous avez termin\ufffd le niveau",
            "Son ON",
            "Son OFF",
            "Langue"},

            { // Italian
            "Caricamento...",
            "Seleziona",
            "Indietro",
            "Continua",
            "Esci",
            "Inizia",
            "Gioca",
            "Pratica",
            "Aiuto",
            "Livello:",
            "Traffico:",
            "# aerei",
            "",
            "Impostazioni",
            "Perso!",
            "Distrutto!",
            "Guida ogni aereo alla propria destinazione.",
            "La L indica la pista, gli aerei con questa destinazione devono atterrare in questo aeroporto.",
            "La destinazione dell'aereo \ufffd segnalata vicino al box di selezione dell'aereo stesso.",
            "Premi i tasti SU e GI\ufffd per cambiare l'aereo selezionato.",
            "Usa i tasti DESTRA e SINISTRA per ruotare l'aereo.",
            "Per atterrare: devi avere l'aereo allineato con la pista e ad una distanza di sicurezza.",
            "Il pilota far\ufffd atterrare l'aereo automaticamente",
            "Continua",
            "GAME OVER - Hai perso un aereo",   
            "GAME OVER - Hai distrutto un aereo",
            "Congratulazioni - Hai completato il livello",
            "Sonoro ON",
            "Sonoro OFF",
            "Lingua"},      

            { // Spanish
            "Cargando...","Seleccion","Atr\ufffds","Continuar","Salir",
            "Continuar","Jugar","Practicar","Ayuda","Nivel:","Congesti\ufffdn:",
            "Aviones","a controlar:", "Ajustes", "Avi\ufffdn perdido!",
            "estrellado avi\ufffdn!", "Pilota cada avi\ufffdn a su destino respectivo.",
            "La letra L indica la pista de aterrizaje, aviones con este destino deben de aterrizar en este aeropuerto.",
            "El destino del avi\ufffdn aperece junto a la caja de selecci\ufffdn.",
            "Pulsa las teclas con las flechas ARRIBA y ABAJO para cambiar el avi\ufffdn seleccionado.",
            "Pulsa las teclas con las flechas DERECHA e IZQUIERDA para rotar la direcci\ufffdn del avi\ufffdn.",
            "Para aterrizar: El avi\ufffdn ha de estar alineado con la pista de aterrizaje y a una distancia prudente.",
            "El piloto autom\ufffdtico aterrizar\ufffd el avi\ufffdn autom\ufffdticamente. Buena Suerte!",
            "Continuar",
            "GAME OVER - Has perdido un avi\ufffdn",   
            "GAME OVER - Has estrellado un avi\ufffdn",
            "Felicidades - Has completado el nivel",
            "Sonido Activado",
            "Sonido Desactivado",
            "Idioma"},
    };

    /* 0x10 onwards are in game messages */
    static final int GT_WAIT = 0;
    /**
     * Column indexes into GAMETEXT. Menu items pass these as their item value, and onPaintMenuItem
     * prints the matching text. GT_CLEAR1 and GT_CLEAR2 are the two label lines of the third
     * pre-level bar.
     */
    static final int GT_SELECT = 1;
    static final int GT_BACK = 2;
    static final int GT_CONTINUE = 3;
    static final int GT_EXIT = 4;
    static final int GT_START = 5;
    static final int GT_MENU_PLAY = 6;
    static final int GT_MENU_PRACTICE = 7;
    static final int GT_MENU_HELP = 8;
    static final int GT_LEVEL = 9;
    static final int GT_BUSY = 10;
    static final int GT_CLEAR1 = 11;
    static final int GT_CLEAR2 = 12;
    static final int GT_MENU_OPTIONS = 13;
    static final int GT_POPUP_LOST = 14;
    static final int GT_POPUP_CRASH = 15;
    static final int GT_HELP0 = 16;
    static final int GT_HELP1 = 17;
    static final int GT_HELP2 = 18;
    static final int GT_HELP3 = 19;
    static final int GT_HELP4 = 20;
    static final int GT_HELP5 = 21;
    static final int GT_HELP6 = 22;
    static final int GT_NEXT = 23;

    static final int GT_FAIL_LOST = 24;
    static final int GT_FAIL_CRASH = 25;
    static final int GT_LEVEL_WIN = 26;
    static final int GT_LANGUAGE = 29;
    static final int GT_CONLAVEL = 30;
    static final int GT_QUITLAVEL = 31;
    static final int GT_KEFU = 32;
    
    static final int GT_TTSC      		= 33;
    static final int GT_MYACCOUNT      		= 34;
    static final int GT_HISCORE      		= 35;
    static final int GT_SCORE_UPLOAD      		= 36;
    static final int GT_ACCOUNT_MNG      		= 37;
    static final int GT_RANKING      		= 38;
    static final int GT_HISCORE_HELP      		= 39;
    static final int GT_NEW_ACCOUNT      		= 40;
    static final int GT_SET_ACCOUNT      		= 41;
    static final int GT_CHANGE_PASSWORD      		= 42;
    static final int GT_FIND_PASSWORD      		= 43;
    static final int GT_CHANGE_INFO      		= 44;
    static final int GT_HISCORE_INFO      		= 45;


	/**
	 * Level tick length in milliseconds. getSpeedMultiplier divides it by 100, giving 2 here
	 * against 1 for the 100 ms help tick.
	 */
	int getTickerTime() {
        return 200;
    }

    /**
     * Level 1 gives base speed 908, an arrival every 43620 ms and a departure every 69550 ms. At
     * level 100 both intervals reach their floors of 6000 and 25000 exactly. Higher levels stay at
     * the floors, while the speed keeps rising by 8 per level.
     */
    public void initSpeedAndTimers(int level) {
        m_baseSpeed = 900 + level * 8;
        m_newPlaneInterval = 44000 - level * 380;
        m_newDepartureInterval = 70000 - level * 450;
        if (m_newPlaneInterval < 6000)
            m_newPlaneInterval = 6000;
        if (m_newDepartureInterval < 25000)
            m_newDepartureInterval = 25000;
    }       
    
    /**
     * The result depends mostly on the inherited m_level; the parameter appears only in the
     * upper-bound tests, and each later test can overwrite an earlier one. When both are equal,
     * the targets are 3, 5 and 10 for levels 1 to 3, 20 for levels 4 to 10, 25 for 11 to 20, 30
     * for 21 to 30, 40 for 31 to 99, and 100 from level 100 on.
     */
    public int LevelTOScore(int level){
    	int i=0;
    	if(super.m_level==1)i=3;
    	if(super.m_level==2)i=5;
    	if(super.m_level==3)i=10;
    	if(super.m_level >3 && level <=10)i=20;
    	if(super.m_level >10&& level <=20)i=25;
    	if(super.m_level >20&& level <=30)i=30;
    	if(super.m_level >30)i=40;
    	if(super.m_level >=100)i=100;	
    	
    	return i;
    }

    /**
     * Resets counters, timers and slots for a new level. m_planes must already exist, so
     * initPlanes in onStart has to run first. It clears m_practice and m_help, which is why
     * initPractice and initHelp set them after calling it. An m_levelTm of 0 makes the first tick
     * due at once.
     */
    public void initLevel(int level) {
    	
        m_planeToDo = LevelTOScore(level);
        initSpeedAndTimers(level);
        
        
        clearPlanes();
        m_selected      = -1;
        m_levelTick     = getTickerTime();
        m_levelTm       = 0;
        m_newPlaneTm    = 0;
        // The first departure waits one full interval. Arrivals start at once, because
        // m_newPlaneTm is 0.
        m_newDepartureTm= System.currentTimeMillis() + m_newDepartureInterval;
        m_planesDone    = 0;
        m_planesLost    = 0;
        m_planesCrashed = 0;
        m_popupTm       = 0;
        m_rwLightsTm    = 0;
        m_planeInWarning= false;
        m_practice      = false;
        m_help          = false;
    }

    /**
     * Practice reuses the full level setup. Its target of 1000 together with m_practice makes the
     * popup after a loss or crash remove the plane rather than end the game.
     */
    public void initPractice(int level) {
        initLevel(level);
        initSpeedAndTimers(level);
        m_planeToDo = 1000;
        m_practice = true;
    }

    /**
     * m_language must be a valid row index, 0..4. LANG_NONE or LANG_NOTLOADED here throws an index
     * exception. The rows differ in length: only row 0 holds entries past index 29, which are
     * GT_CONLAVEL, GT_QUITLAVEL, GT_KEFU, GT_TTSC and the account and score ids after it.
     */
    String getGameText(int nr) {
        return GAMETEXT[m_language][nr];
    }

    /**
     * Help runs the level tick with a 100 ms period, so getSpeedMultiplier gives 1, and onSample
     * calls sampleHelp in place of spawning planes. m_helpStepTm starts at 0, so the first
     * sampleHelp call runs step 0 and then moves straight on to step 1.
     */
    public void initHelp() {
        initLevel(1);
        initSpeedAndTimers(1);
        m_planeToDo = 1000;
        clearPlanes();
        m_selected      = -1;
        m_levelTick     = 100;
        m_levelTm       = 0;
        m_newPlaneTm    = 0;
        m_newDepartureTm= System.currentTimeMillis() + m_newDepartureInterval;
        m_planesDone    = 0;
        m_planesLost    = 0;
        m_planesCrashed = 0;
        m_practice      = true;
        m_help          = true;
        m_helpStep      = 0;
        m_helpStepTm    = 0;
        m_helpActionTm  = 0;
        m_helpx         = 0;
        m_helpy         = 0;
        m_helpbox       = -1;
        m_helpStepDone  = false;
        m_helpSkipped   = false;
        initScrollText("", 0, 0);
    }

    /**
     * Restarts the line at position 0. The step time is set to now, so the first paint after the
     * clock moves on already advances by SCROLLTEXT_STEPS.
     */
    void initScrollText(String s, int x, int y) {
        m_scrollText = s;
        m_scrollTextX = x;
        m_scrollTextY = y;
        m_scrollTm = System.currentTimeMillis();
        m_scrollPos = 0;
    }

    /**
     * The draw x works out to display width minus m_scrollPos, so text enters from the right edge.
     * With a 176 pixel display and m_scrollPos 40 it is drawn at x 136. The clip starts at
     * m_scrollTextX and hides text to its left.
     */
    void paintScrollText() {
        setColor(0xff , 0xff , 0xff );
        if (m_scrollTm < System.currentTimeMillis()) {
           m_scrollTm = System.currentTimeMillis() + SCROLLTEXT_SPEED;
           m_scrollPos += SCROLLTEXT_STEPS;
        }
        int w = getStringWidth(m_scrollText);
        int xp = m_scrollTextX - m_scrollPos + (getDisplayWidth() - m_scrollTextX);
        setClip(m_scrollTextX, m_scrollTextY, getDisplayWidth(), SCROLLTEXT_HEIGHT);
        drawString(m_scrollText, xp, m_scrollTextY + 4);
        if (getCurrentView() == VIEW_HELP){
            // In help, the line is finished once m_scrollPos exceeds the text width plus the
            // display width minus m_scrollTextX, meaning it has fully left the clip. Finishing
            // advances the help step, except in step 0. In step 9 it advances only after
            // sampleHelp or the skip key has marked the step done.
            if (m_scrollPos > (w + (getDisplayWidth() - m_scrollTextX))) {
                m_scrollPos = 0;
                System.out.println("TEXT SCOLL DONE");
                if ((m_helpStep != 9) && (m_helpStep != 0)){
                    m_helpStep++;
                    m_helpStepDone = false;
                    System.out.println("NEXT STEP (TEXT READY)");
                } else if ((m_helpStep == 9) && m_helpStepDone){
                    m_helpStep++;
                    m_helpStepDone = false;
                }
            }
        } else {
            // Outside help the wrap waits one more display width, leaving a blank gap. With x 0, a
            // 176 pixel display and 300 pixel text, the text is gone at 476 and restarts after
            // 652.
            if ((m_scrollPos - getDisplayWidth()) > (w + (getDisplayWidth() - m_scrollTextX))) {
                m_scrollPos = 0;
            }
        }

        // The clip is restored to the whole display so later drawing in the same paint is not cut
        // off.
        setClip(0,0, getDisplayWidth(), getDisplayHeight());
    }

    /**
     * Only deactivates the slots. m_selected is left to the caller; initLevel and initHelp reset
     * it right after.
     */
    public void clearPlanes() {
        for (int i = 0; i < MAX_PLANES; i++)
            m_planes[i].setActive(false);
    }

    /**
     * Creates the slots once, in onStart. Later levels reuse these objects through clearPlanes and
     * addPlane.
     */
    public void initPlanes() {
        m_planes = new Airplane[MAX_PLANES];
        for (int i = 0; i < MAX_PLANES; i++) {
            m_planes[i] = new Airplane();
            m_planes[i].setActive(false);
        }
    }

    /**
     * Takes the lowest free slot and calls reset() on it. Callers read it straight back with
     * getPlane and set its position, heading and destination themselves.
     */
    public int addPlane() {
        int i = 0;
        while (i < MAX_PLANES) {
            if (!m_planes[i].isActive()) {
                m_planes[i].reset();
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Returns null both for an out-of-range index and for an inactive slot, so
     * getPlane(m_selected) also serves as the no-selection test when m_selected is -1.
     */
    public Airplane getPlane(int i) {
        if (i < 0 || i >= MAX_PLANES)
            return null;
        if (m_planes[i].isActive())
            return m_planes[i];
        return null;
    }

    /**
     * The index must be in range, since the slot is accessed without a check.
     */
    public void removePlane(int i) {
        if (i == m_selected)
            m_selected = -1;
        m_planes[i].setActive(false);
    }

    /**
     * Walks from the highest slot down: with slots 2 and 7 active it returns 7, then enumNextPlane
     * gives 2 and then -1. Deactivating the plane just returned does not disturb the rest of the
     * walk, because the cursor only moves to lower slots.
     */
    public int enumPlanes() {
        m_enum = MAX_PLANES;
        m_enum = enumNextPlane();
        return m_enum;
    }

    /**
     * Once the cursor is 0 or -1 it returns -1, and it stays there until enumPlanes starts a new
     * walk.
     */
    public int enumNextPlane() {
        if (m_enum > 0) {
            for (int i = m_enum - 1; i >= 0; i--) {
                if (m_planes[i].isActive()) {
                    m_enum = i;
                    return m_enum;
                }
            }
        }
        m_enum = -1;
        return m_enum;
    }

    public void clearSelection() {
        m_selected = -1;
    }

    // Only flying planes can be selected
    public void selectNext() {
        // Searches upward from the current selection, then wraps to the slots below it. The
        // current slot is never rechecked, so with no other flying plane the selection stays as it
        // was, even at -1. With flying planes in slots 2 and 9 and slot 5 selected, it picks 9,
        // and the next call picks 2.
        for (int i = m_selected + 1; i < MAX_PLANES; i++) {
            if (m_planes[i].isActive())
                if (m_planes[i].getState() == Airplane.STATE_FLIGHT) {
                    m_selected = i;
                    return;
                }
        }
        for (int i = 0; i < m_selected; i++) {
            if (m_planes[i].isActive())
                if (m_planes[i].getState() == Airplane.STATE_FLIGHT) {
                    m_selected = i;
                    return;
                }
        }
    }

    /**
     * Mirror of selectNext: it searches downward, then wraps from the top slot. With nothing
     * selected the first loop is empty and the second checks every slot from 13 down, so the
     * highest flying plane is chosen.
     */
    public void selectPrevious() {
        for (int i = m_selected - 1; i >= 0; i--) {
            if (m_planes[i].isActive())
                if (m_planes[i].getState() == Airplane.STATE_FLIGHT) {
                 m_selected = i;
                 return;
                }
        }
        for (int i = MAX_PLANES - 1; i > m_selected; i--) {
            if (m_planes[i].isActive())
                if (m_planes[i].getState() == Airplane.STATE_FLIGHT) {
                    m_selected = i;
                    return;
                }
        }
    }

    public int getSelected() {
        return m_selected;
    }

    public Airplane getSelectedPlane() {
        return getPlane(getSelected());
    }

    public void addRandomPlane() {
        // getRandom(8) picks one of the eight entry cases below, two per screen edge. The
        // destination is one of the four exits or the runway.
        int entry = getRandom(8);
        int x = 0, y = 0, direction = 0;
        int destination = Airplane.DEST_EXIT1 + getRandom(5);

        // eh and ew are a quarter of the world height and width, so each edge has entry points at
        // one quarter and three quarters of its length.
        int eh = PhysicsObject.screenToWorld(getDisplayHeight()) / 4;
        int ew = PhysicsObject.getWorldScale() / 4;
        // Destinations 8..11 are the exits, 12 is the runway
        switch(entry) {
            // Entries 0 and 1 start on the top edge heading down, 2 and 3 on the right edge
            // heading left, 4 and 5 on the bottom heading up, and 6 and 7 on the left heading
            // right. A plane given the exit of its own entry edge is sent to the runway instead,
            // so it never just turns back out where it came in.
            case 0:
                x = ew;
                y = 0;
                direction = 180;
                if (destination == Airplane.DEST_EXIT1)
                    destination = Airplane.DEST_LAND;
                break;
            case 1:
                x = 3 * ew;
                y = 0;
                direction = 180;
                if (destination == Airplane.DEST_EXIT1)
                    destination = Airplane.DEST_LAND;
                break;
            case 2:
                x = PhysicsObject.getWorldScale();
                y = eh;
                direction = 270;
                if (destination == Airplane.DEST_EXIT2)
                    destination = Airplane.DEST_LAND;
                break;
            case 3:
                x = PhysicsObject.getWorldScale();
                y = 3 * eh;
                direction = 270;
                if (destination == Airplane.DEST_EXIT2)
                    destination = Airplane.DEST_LAND;
                break;
            case 4:
                x = 3 * ew;
                y = PhysicsObject.screenToWorld(getDisplayHeight());
                direction = 0;
                if (destination == Airplane.DEST_EXIT3)
                    destination = Airplane.DEST_LAND;
                break;
            case 5:
                x = ew;
                y = PhysicsObject.screenToWorld(getDisplayHeight());
                direction = 0;
                if (destination == Airplane.DEST_EXIT3)
                    destination = Airplane.DEST_LAND;
                break;
            case 6:
                x = 0;
                y = 3 * eh;
                direction = 90;
                if (destination == Airplane.DEST_EXIT4)
                    destination = Airplane.DEST_LAND;
                break;
            case 7:
                x = 0;
                y = eh;
                direction = 90;
                if (destination == Airplane.DEST_EXIT4)
                    destination = Airplane.DEST_LAND;
                break;
        }

        // When all MAX_PLANES slots are taken, no plane is added.
        int i = addPlane();
        if (i != -1) {
            Airplane p = getPlane(i);
            p.setX(x);
            p.setY(y);
            p.setDirection(direction);
            p.setDestination(destination);
            // planeStartFlight puts the plane in flight at the current level speed.
            planeStartFlight(p);
        }
    }

    /**
     * Departures appear at the top of the vertical runway heading 180 and begin in taxi-out. When
     * Airplane reports STATE_TAKEOFF_DONE, sampleTakeoffDoneState starts normal flight. A runway
     * destination is changed to the right exit, so every departure leaves by an exit.
     */
    public void addDeparture() {
        int x = 0, y = 0, direction = 0;
        x = PhysicsObject.screenToWorld( m_rw_x + 1);
        y = PhysicsObject.screenToWorld( m_rw_y + 2);
        direction = 180;

        int i = addPlane();
        if (i != -1) {
            Airplane p = getPlane(i);
            p.setX(x);
            p.setY(y);
            p.setDirection(direction);
            p.setDestination(Airplane.DEST_EXIT1 + getRandom(5));
            if (p.getDestination() == Airplane.DEST_LAND)
                p.setDestination(Airplane.DEST_EXIT2);
            p.startTaxiout();
        }
    }

    /**
     * Integer division: 200 ms level ticks give 2 and 100 ms help ticks give 1. Flight speeds are
     * multiplied by this.
     */
    public static int getSpeedMultiplier() {
        return m_levelTick / 100;
    }

    /**
     * At level 1 in a level view this is 908 times 2, which is 1816.
     */
    int getLevelFlightSpeed() {
        return m_baseSpeed * getSpeedMultiplier();
    }

/**
 * On each due tick with no popup showing, it runs calcPhysics and the state step on every active
 * plane, then checks collisions and edges, then spawns planes in a level or runs the help script.
 * When the tick is not yet due, the thread sleeps for the remaining time. During a popup the due
 * time does not move on, so nothing advances until paintLevel clears m_popupTm.
 */
protected boolean onSample() {
    if (getCurrentView() == VIEW_LEVEL || getCurrentView() == VIEW_HELP) {
        if (m_levelTm < System.currentTimeMillis()) {
            if (m_popupTm == 0) {
                // The next due time counts from now, not from the previous due time, so a late
                // tick pushes back all later ones instead of letting them catch up.
                m_levelTm = System.currentTimeMillis() + m_levelTick;

                for (int i = enumPlanes(); i != -1; i = enumNextPlane()) {
                    Airplane p = getPlane(i);
                    // Physics
                    p.calcPhysics();
                    // Warnings are cleared before any checks, so the flag shown reflects only this
                    // tick's checkCollisionsAndLost.
                    p.setWarning(false);
                    switch(p.getState()) {
                        case Airplane.STATE_FLIGHT:
                            sampleFlightState(p);
                            break;
                        case Airplane.STATE_TAXIIN:
                            sampleTaxiinState(p);
                            break;
                        case Airplane.STATE_EXIT:
                            sampleExitState(p);
                            break;
                        case Airplane.STATE_TAKEOFF_DONE:
                            sampleTakeoffDoneState(p);
                            break;
                    }
                 }

                // Runs after all planes have moved, so collisions are tested on this tick's
                // positions.
                checkCollisionsAndLost();
                if (getCurrentView() == VIEW_LEVEL) {
                    /*
                     *   Departure and arrivals
                     */
                    if (m_newPlaneTm < System.currentTimeMillis()) {
                        m_newPlaneTm = System.currentTimeMillis() + m_newPlaneInterval;
                        addRandomPlane();
                    }
                    if (m_newDepartureTm < System.currentTimeMillis()) {
                        m_newDepartureTm = System.currentTimeMillis() + m_newDepartureInterval;
                        addDeparture();
                    }
                } else if (getCurrentView() == VIEW_HELP) {
                    sampleHelp();
                }
            }
        } else {
            try {
                // m_spare is never negative here, since this branch runs only while m_levelTm is
                // at or after the current time. An interrupt just ends the sleep early.
                m_spare = m_levelTm - System.currentTimeMillis();
                Thread.sleep(m_spare);
            } catch (Exception e) {}
        }
    }
    return true;
}

    /**
     * A plane that has finished taking off becomes a normal flight at the current level speed.
     */
    private void sampleTakeoffDoneState(Airplane p) {
        planeStartFlight(p);
    }

    /**
     * Taxi-in lasts FLASH_OBJECT_TIME. After that the landing counts as done, and planeDoneOk
     * frees the slot.
     */
    private void sampleTaxiinState(Airplane p) {
        if (p.getTimeInState() > FLASH_OBJECT_TIME){
            planeLanded(p);
        }
    }


    /**
     * Likewise, after FLASH_OBJECT_TIME in the exit state the plane is counted and removed.
     */
    private void sampleExitState(Airplane p) {
        if (p.getTimeInState() > FLASH_OBJECT_TIME)
            planeExit(p);
    }

    private void sampleFlightState(Airplane p) {
        if (p.getDestination() == Airplane.DEST_LAND) {

            // A runway-bound plane lands only when heading exactly 270, that is leftward, with its
            // display position inside the inclusive landing box. With any other heading it simply
            // passes through the box.
            if (p.getDirection() == 270 &&
                p.getDisplayX() >= m_landbox_x && p.getDisplayX() <= m_landbox_x2 &&
                p.getDisplayY() >= m_landbox_y && p.getDisplayY() <= m_landbox_y2) {

                    planeStartLanding(p);
            }
        }

        // Only the exit matching the plane's destination is tested, so flying through any other
        // exit has no effect.
        for (int i = 0; i < 4; i++) {
            if (p.getDestination() == Airplane.DEST_EXIT1 + i) {
                 if (isPlaneInExit(p, Airplane.DEST_EXIT1 + i))
                        p.startExit();
            }
        }
    }

    /**
     * Runs the scripted tutorial. The step body runs once, guarded by m_helpStepDone, but steps
     * that clear that flag again run on every tick. Steps advance in three ways: the step
     * increments m_helpStep itself, paintScrollText increments it when the text has scrolled off,
     * or the timer check at the end fires when m_helpStepTm holds a past time.
     */
    void sampleHelp() {
        if (!m_helpStepDone) {
            m_helpStepDone = true;
            switch(m_helpStep) {
                // Step 0 places two demo planes near the middle: one heading up toward the top
                // exit, and one heading 45 and bound for the runway. Their y positions depend on
                // whether the display is taller than 220 pixels. Both get speed 550, since the
                // multiplier is 1 here.
                case 0:
                    Airplane a;

                    int i = addPlane();
                    a = getPlane(i);
                    a.setX(PhysicsObject.screenToWorld((getDisplaySize() >> 1) - (getDisplaySize()>> 2)));
                    if (getDisplayHeight()>220)
                        a.setY(PhysicsObject.screenToWorld((getDisplayHeight() >> 1) + 55));
                    else
                        a.setY(PhysicsObject.screenToWorld((getDisplayHeight() >> 1)+20));

                    a.setDirection(0);
                    a.setDestination(Airplane.DEST_EXIT1);
                    a.setSpeed(550 * getSpeedMultiplier());

                    i = addPlane();
                    a = getPlane(i);
                    if (getDisplayHeight()>220)
                        a.setX(PhysicsObject.screenToWorld((getDisplayHeight() >> 1) - 20));
                    else
                            a.setX(PhysicsObject.screenToWorld((getDisplayHeight() >> 1) - 5));
                    if (getDisplayHeight()>220)
                        a.setY(PhysicsObject.screenToWorld((getDisplayHeight() >> 1) + 60));
                    else
                        a.setY(PhysicsObject.screenToWorld((getDisplayHeight() >> 1) + 25));
                    a.setDirection(45);
                    a.setDestination(Airplane.DEST_LAND);
                    a.setSpeed(550 * getSpeedMultiplier());
                    break;
                // Steps 1 to 3 each start a text and turn off the timer, so each waits for its
                // text to scroll off. paintLevel blinks the exits in step 1, the runway marker in
                // step 2 and the destination icon in step 3.
                case 1: // objective help text
                    m_helpStepTm = -1;
                    initScrollText( getGameText(GT_HELP0), 0, getDisplayHeight() - SCROLLTEXT_HEIGHT - SCROLLTEXT_HELPYOFFSET);
                    break;
                case 2: // Landbox help text
                    m_helpStepTm = -1;
                    initScrollText( getGameText(GT_HELP1), 0, getDisplayHeight() - SCROLLTEXT_HEIGHT - SCROLLTEXT_HELPYOFFSET);
                    break;
                case 3:
                    // Selects the first flying plane, so step 3 has a destination icon to show.
                    selectNext();
                    m_helpStepTm = -1;
                    initScrollText( getGameText(GT_HELP2), 0, getDisplayHeight() - SCROLLTEXT_HEIGHT - SCROLLTEXT_HELPYOFFSET);
                    break;
                // Step 4 hands over at once to step 5 and leaves its text scrolling. Step 5 then
                // repeats every tick, selecting the next plane every 2200 ms, until that text
                // ends.
                case 4: // destination help text
                    m_helpStepTm = -1;
                    m_helpStepDone = false;
                    m_helpStep++;
                    initScrollText( getGameText(GT_HELP3), 0, getDisplayHeight() - SCROLLTEXT_HEIGHT - SCROLLTEXT_HELPYOFFSET);
                    break;
                case 5: // destination help cycle
                    m_helpStepTm = -1;
                    m_helpStepDone = false;
                    if (m_helpActionTm < System.currentTimeMillis()) {
                        m_helpActionTm = System.currentTimeMillis() + 2200;
                        selectNext();
                    }
                    break;
                // Step 6 likewise starts its text and hands over to step 7, which repeats until
                // the text ends.
                case 6: // direction help text
                    m_helpStepTm = -1;
                    m_helpStep ++;
                    m_helpStepDone = false;
                    initScrollText( getGameText(GT_HELP4), 0, getDisplayHeight() - SCROLLTEXT_HEIGHT - SCROLLTEXT_HELPYOFFSET);
                    break;
                // With the two demo planes, selecting once more whenever the new choice lies
                // further right leaves the plane with the smaller x selected. That plane is turned
                // 45 degrees clockwise every 2500 ms.
                case 7: // rotate the selected plane
                    m_helpStepDone = false;
                    Airplane before = getSelectedPlane();
                    selectNext();
                    Airplane after = getSelectedPlane();
                    if (before.getX() < after.getX())
                        selectNext();
                    if (m_helpActionTm < System.currentTimeMillis()) {
                        getSelectedPlane().rotate(+45);
                        m_helpActionTm = System.currentTimeMillis() + 2500;
                    }
                    break;
                // Step 8 sets every plane to speed 1200. It turns the selected plane vertical at
                // speed 400: up if it is in the lower half, down otherwise. It then selects the
                // other plane. If help was skipped, or that plane is not yet right of the landing
                // box, it moves it 10 pixels right of the box and, if it is below mid-screen, up
                // to just above the middle.
                case 8:
                    for (int j = enumPlanes(); j != -1; j = enumNextPlane())
                        getPlane(j).setSpeed(1200 * getSpeedMultiplier());
                    // Shift binds tighter than comparison, so this compares y with half the
                    // display height.
                    if (getSelectedPlane().getDisplayY() > getDisplayHeight()>>1) {
                        getSelectedPlane().setDirection(0);
                        getSelectedPlane().setSpeed(400 * getSpeedMultiplier());
                    } else {
                        getSelectedPlane().setDirection(180);
                        getSelectedPlane().setSpeed(400 * getSpeedMultiplier());
                    }
                    m_helpStepTm = -1;
                    selectNext();
                    Airplane p = getSelectedPlane();
                    if (m_helpSkipped || p.getDisplayX() <= m_landbox_x2) {
                        p.setX(PhysicsObject.screenToWorld(m_landbox_x2 + 10));
                        if (p.getDisplayY() > getDisplayHeight() >> 1) {
                            p.setY(PhysicsObject.screenToWorld((getDisplayHeight() >> 1 )-3));
                        }
                    }
                    m_helpStep++;
                    m_helpStepDone = false;
                    initScrollText( getGameText(GT_HELP5), 0, getDisplayHeight() - SCROLLTEXT_HEIGHT - SCROLLTEXT_HELPYOFFSET);
                    break;
                // Step 9 steers the selected plane toward the landing box each tick. Above the box
                // it turns toward 180, below it toward 0, and level with it toward 270, one 45
                // degree turn per wait. The step counts as done only when no plane is selected, as
                // happens once planeStartLanding clears the selection, or when the skip key sets
                // the flag.
                case 9:
                    m_helpStepTm = -1;
                    m_helpStepDone = false;
                    Airplane a2 = getSelectedPlane();
                    if (a2 == null) {
                        m_helpStepDone = true;
                    } else {
                        if (a2.getDisplayY() < m_landbox_y) {
                            if (m_helpActionTm < System.currentTimeMillis()) {
                                if (a2.getDirection() != 180) {
                                    getSelectedPlane().rotate(+45);
                                    m_helpActionTm = System.currentTimeMillis() + 1200;
                                }
                            }
                        } else {
                            if (a2.getDisplayY() > m_landbox_y2) {
                                if (m_helpActionTm < System.currentTimeMillis()) {
                                    if (a2.getDirection() != 0) {
                                        getSelectedPlane().rotate(-45);
                                        m_helpActionTm = System.currentTimeMillis() + 1200;
                                    }
                                }
                            } else {
                                if (m_helpActionTm < System.currentTimeMillis()) {
                                    if (a2.getDirection() != 270) {
                                        getSelectedPlane().rotate(-45);
                                        m_helpActionTm = System.currentTimeMillis() + 900;
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Step 10 places the selected plane, if any, inside the landing box heading 270,
                // then shows the last text. Step 11 returns to the main menu once that text has
                // scrolled off.
                case 10:
                    m_helpStepTm = -1;
                    Airplane p3 = getSelectedPlane();
                    if (p3 != null) {
                        p3.setX(PhysicsObject.screenToWorld(m_landbox_x2 - 1));
                        p3.setY(PhysicsObject.screenToWorld(m_landbox_y + 2));
                        p3.setDirection(270);
                    }
                    initScrollText( getGameText(GT_HELP6), 0, getDisplayHeight() - SCROLLTEXT_HEIGHT - SCROLLTEXT_HELPYOFFSET);
                    break;
                case 11:
                    activateView(VIEW_MAIN);
                    break;
            }
        }
        // m_helpStepTm is 0 after initHelp and is set to now by the skip key. Either value is
        // already past, so the next call advances one step, and the steps that follow set it back
        // to -1.
        if (m_helpStepTm != -1) {
            if (m_helpStepTm < System.currentTimeMillis()) {
                m_helpStep++;
                m_helpStepDone = false;
            }
        }
    }

    /**
     * For each active plane, tests every other active plane at the same altitude against a warning
     * box and a tighter collision box, then checks the screen edges. Warnings set here are what
     * paintLevel flashes yellow.
     */
    private void checkCollisionsAndLost() {
        m_planeInWarning = false;
        // The warning half-width is one plane image width in world units; the collision half-width
        // is INNER_PLANE_BOX, 4 pixels. With a 12 pixel image, planes 10 pixels apart get a
        // warning, and planes 3 pixels apart on both axes collide.
        int size = PhysicsObject.screenToWorld(getImageWidth(IMG_FIRST_PLANE, 0));
        Airplane p, pp;

        // The outer loop uses the shared enumeration cursor. The inner loop therefore walks
        // indices directly, because a nested enumPlanes call would reset m_enum and end the outer
        // loop early.
        for (int i = enumPlanes(), j; i != -1; i = enumNextPlane()) {
            p = getPlane(i);
            for (j = 0; j < MAX_PLANES; j++) {
                pp = getPlane(j);
                if (pp != null) {
                    // Every pair is tested, even one already warned by a third plane or the
                    // edge. planeCollision fires once per pair, because it deactivates pp.
                    if (i != j) {
                        // altitude 1 is the ground, and a plane taking off is not tested
                        if ((p.getAltitude() == pp.getAltitude()) && (pp.getAltitude() != 1) &&
                            p.getState() != Airplane.STATE_TAKEOFF) {
                            /* Check collisions */
                            long x1 = pp.getX() - size;
                            long x2 = pp.getX()  + size;
                            long y1 = pp.getY() - size;
                            long y2 = pp.getY() + size;
                            if (p.getX() > x1 && p.getX() < x2 &&
                                p.getY() > y1 && p.getY() < y2) {
                                m_planeInWarning = true;
                                p.setWarning(true);
                                pp.setWarning(true);
                                long xx = p.getX() - pp.getX();
                                long yy = p.getY() - pp.getY();
                                long s = PhysicsObject.screenToWorld(INNER_PLANE_BOX);
                                if (xx > -s && xx < s && yy > -s && yy < s) {
                                    planeCollision(p, pp);
                                }
                            }
                        }
                    }
                }
            }
            // A plane at or past any edge is warned only once it has been FLASH_OBJECT_TIME in its
            // current state, which spares arrivals that start exactly on an edge. It is lost once
            // it is 2 pixels or more beyond the edge.
            if (p.getX() <= 0 || p.getX() >= PhysicsObject.getWorldScale() ||
                p.getY() <= 0 || p.getY() >= PhysicsObject.screenToWorld(getDisplayHeight())) {
                if (p.getTimeInState() > FLASH_OBJECT_TIME) {
                    m_planeInWarning = true;
                    p.setWarning(true);
                         int s = PhysicsObject.screenToWorld(2);
                    if (p.getX() <= -s || p.getX() >= PhysicsObject.getWorldScale() + s ||
                            p.getY() <= -s || p.getY() >= PhysicsObject.screenToWorld(getDisplayHeight()) + s)
                      planeLost(p);
                }
            }
        }
    }


    /**
     * Each exit is the inclusive rectangle of its image placed flush against its edge: centred on
     * the top, right, bottom or left edge in turn. Any other id returns false.
     */
    private boolean isPlaneInExit(Airplane p, int exit) {
        switch(exit) {
            case Airplane.DEST_EXIT1:
                int xu = (getDisplaySize() >> 1) - (getImageWidth(IMG_FIRST_EXIT, 0) >> 1);
                int yu = 0;
                if ((p.getDisplayX() >= xu) && (p.getDisplayX() <= xu + getImageWidth(IMG_FIRST_EXIT, 0)) &&
                    (p.getDisplayY() >= yu)  && (p.getDisplayY() <= yu + getImageHeight(IMG_FIRST_EXIT, 0)))
                    return true;
                break;
            case Airplane.DEST_EXIT2:
                int xr = getDisplaySize() - getImageWidth(IMG_FIRST_EXIT+1, 0);
                int yr = (getDisplayHeight() >> 1) - (getImageHeight(IMG_FIRST_EXIT+1, 0) >> 1);
                if ((p.getDisplayX() >= xr) && (p.getDisplayX() <= xr + getImageWidth(IMG_FIRST_EXIT+1, 0)) &&
                    (p.getDisplayY() >= yr)  && (p.getDisplayY() <= yr + getImageHeight(IMG_FIRST_EXIT+1, 0)))
                    return true;
                break;
            case Airplane.DEST_EXIT3:
                int xd = (getDisplaySize() >> 1) - (getImageWidth(IMG_FIRST_EXIT+2, 0) >> 1);
                int yd = getDisplayHeight() - getImageHeight(IMG_FIRST_EXIT+2, 0);
                if ((p.getDisplayX() >= xd ) && (p.getDisplayX() <= xd + getImageWidth(IMG_FIRST_EXIT+2, 0)) &&
                    (p.getDisplayY() >= yd)  && (p.getDisplayY() <= yd + getImageHeight(IMG_FIRST_EXIT+2, 0)))
                    return true;
                break;
            case Airplane.DEST_EXIT4:
                int xl = 0;
                int yl = (getDisplayHeight() >> 1) - (getImageHeight(IMG_FIRST_EXIT+3, 0) >> 1);
                if ((p.getDisplayX() >= xl) && (p.getDisplayX() <= xl + getImageWidth(IMG_FIRST_EXIT+3, 0)) &&
                    (p.getDisplayY() >= yl)  && (p.getDisplayY() <= yl + getImageHeight(IMG_FIRST_EXIT+3, 0)))
                    return true;
                break;
        }
        return false;
    }

    /**
     * Draws a small left arrow at (x1, y1) and a right arrow at (x2, y2), only on flash frames so
     * they blink, marking a value that the LEFT and RIGHT keys change.
     */
    private void paintMenuSelectIcon(int x1, int y1, int x2, int y2) {
        if (isFlashed()) {
            setColor(0xff , 0xff , 0xff );
            drawLine(x1, y1 + 1, x1, y1 + 1);
            drawLine(x1 + 1,y1,  x1 + 1, y1 + 2);
            drawLine(x2, y2, x2, y2 + 2);
            drawLine(x2 + 1, y2+ 1, x2 + 1, y2 + 1);
        }
    }

    /**
     * While images load, every view except view 0 and VIEW_LEVEL shows only the loading popup;
     * otherwise the current view is drawn. Backgrounds come from image set 1, slot 0, loaded by
     * onViewChange.
     */
    protected void onPaint() {
        if (isLoading() && getCurrentView() != 0 && getCurrentView() != VIEW_LEVEL) {
            int x = (getDisplayWidth() >> 1) - (getImageWidth(IMG_POPUP, 0)>>1);
            int y = (getDisplayHeight() >> 1) - (getImageHeight(IMG_POPUP, 0)>>1);
            drawImage(IMG_POPUP, x, y);
            setColor(0xff , 0xff , 0xff );
            drawString(getGameText(GT_WAIT), x + POPUP_TEXTOFFSET_X, y + POPUP_TEXTOFFSET_Y);
        } else {
            switch(getCurrentView()) {
                case VIEW_INTRO:
                    setColor(0, 0,0);
                    fillRect(0 , 0
                        , getDisplayWidth(), getDisplayHeight() );
                    drawImageEx(0, 0, (getDisplayHeight() >> 1) - (getImageHeight(0, 1) >> 1), 1);
                    break;
                case VIEW_LANGUAGES:
                    setColor(0, 0,0);
                    fillRect(0 , 0
                        , getDisplayWidth(), getDisplayHeight() );
                    break;
                case VIEW_MAIN:
                    setColor(0, 0,0);
                    fillRect(0 , 0
                        , getDisplayWidth(), getDisplayHeight() );
                    drawImageEx(0, getDisplayWidth() - getImageWidth(0, 1),
                        getDisplayHeight() - getImageHeight(0, 1), 1);
                    break;
                // Pre-level screen: labels on the left, level and target on the right, and a busy
                // bar whose length grows with the level.
                case VIEW_PRELEVEL:
                    setColor(0, 0,0);
                    fillRect(0 , 0, getDisplayWidth(), getDisplayHeight() );
                    drawImageEx(0, getDisplayWidth() - getImageWidth(0, 1),
                        getDisplayHeight() - getImageHeight(0, 1), 1);

                    setColor(0,100, 0);
                    fillRect(PL_LEFT1, PL_BAR1, PL_LEFT2 - 1, PL_BAR_HEIGHT);
                    fillRect(PL_LEFT1, PL_BAR2, PL_LEFT2 - 1, PL_BAR_HEIGHT);
                    fillRect(PL_LEFT1, PL_BAR3, PL_LEFT2 - 1, PL_BAR_HEIGHT * 2);

                    fillRect(PL_LEFT2, PL_BAR1, PL_LEFT3, PL_BAR_HEIGHT);
                    fillRect(PL_LEFT2, PL_BAR2, PL_LEFT3, PL_BAR_HEIGHT);
                    fillRect(PL_LEFT2, PL_BAR3, PL_LEFT3, PL_BAR_HEIGHT*2);


                    setColor(0xff , 0xff , 0xff );
                    drawString(getGameText(GT_LEVEL), PL_LEFT1+2, PL_BAR1+2);
                    drawString(getGameText(GT_BUSY), PL_LEFT1+2, PL_BAR2+2);
                    drawString(getGameText(GT_CLEAR1), PL_LEFT1+2, PL_BAR3+2);
                    drawString(getGameText(GT_CLEAR2), PL_LEFT1+2, PL_BAR3+20);

                    setColor(0,0xff, 0);
                    drawString(super.m_level+"", 62, PL_BAR1+2);
                    drawString(m_planeToDo+"", 62, PL_BAR3+2);

                    setColor(0,0x20, 0);
                    fillRect(63, PL_BAR2+3,50,14);
                    int max= (super.m_level>>1)+1;
                    if (max > 50)
                        max = 50;
                    for (int i = 0, ii = 63; i < max; i++, ii++) {
                        if (i < 25) {
                            setColor(i*10,0xff,0);
                        } else {
                            setColor(0xff,0xff-(i-25)*10,0);
                        }
                            drawLine(ii, PL_BAR2+3, ii, PL_BAR2+16);
                    }
                    // The arrows appear only once more than one level is unlocked.
                    if (m_maxLevel > 1)
                        paintMenuSelectIcon(PL_LEFT_SELECT, PL_BAR1 + PL_YOFFSET_SELECT, PL_RIGHT_SELECT, PL_BAR1 + PL_YOFFSET_SELECT);
                    break;
                case VIEW_OPTIONS:
                    setColor(0, 0,0);
                    fillRect(0 , 0
                        , getDisplayWidth(), getDisplayHeight() );
                    break;
                case VIEW_COMPLETED:
                    drawImageEx(0, 0, 0, 1);
                    paintScrollText();
                    break;
                case VIEW_LEVEL:
                    paintLevel();
                    break;
                case VIEW_HELP:
                    paintLevel();
                    paintScrollText();
                    break;
                case VIEW_HOLD:
                    setColor(0, 0,0);
                    break;
                case VIEW_LOST:
                    drawImageEx(0, 0, 0, 1);
                    paintScrollText();
                    break;
                case VIEW_CRASH:
                    drawImageEx(0, 0, 0, 1);
                    paintScrollText();
                    break;
                // Practice shows the same layout with a dash for the level and a fixed target of
                // 1000. The bar is m_practiceLevel halved, at most 50 because the key handler caps
                // the level at 100, and the arrows sit on the busy bar.
                case VIEW_PRACTICE:
                    setColor(0, 0,0);
                    fillRect(0 , 0
                        , getDisplayWidth(), getDisplayHeight() );
                    drawImageEx(0, getDisplayWidth() - getImageWidth(0, 1),
                        getDisplayHeight() - getImageHeight(0, 1), 1);
                    setColor(0,0xff, 0);

                    setColor(0,100, 0);
                    fillRect(PL_LEFT1, PL_BAR1, PL_LEFT2 - 1, PL_BAR_HEIGHT);
                    fillRect(PL_LEFT1, PL_BAR2, PL_LEFT2 - 1, PL_BAR_HEIGHT);
                    fillRect(PL_LEFT1, PL_BAR3, PL_LEFT2 - 1, PL_BAR_HEIGHT * 2);

                    fillRect(PL_LEFT2, PL_BAR1, PL_LEFT3, PL_BAR_HEIGHT);
                    fillRect(PL_LEFT2, PL_BAR2, PL_LEFT3, PL_BAR_HEIGHT);
                    fillRect(PL_LEFT2, PL_BAR3, PL_LEFT3, PL_BAR_HEIGHT*2);


                    setColor(0xff , 0xff , 0xff );
                    drawString(getGameText(GT_LEVEL), PL_LEFT1+2, PL_BAR1+2);
                    drawString(getGameText(GT_BUSY), PL_LEFT1+2, PL_BAR2+2);
                    drawString(getGameText(GT_CLEAR1), PL_LEFT1+2, PL_BAR3+2);
                    drawString(getGameText(GT_CLEAR2), PL_LEFT1+2, PL_BAR3+20);

                    setColor(0,0xff, 0);
                    drawString("-", 62, PL_BAR1+2);
                    drawString("1000", 62, PL_BAR3+2);

                    setColor(0,0x20, 0);
                    fillRect(63, PL_BAR2+3,50,14);
                    max=m_practiceLevel>>1;
                    for (int i = 0, ii = 63; i < max; i++, ii++) {
                    if (i < 25) {
                            setColor(i*10,0xff,0);
                        } else {
                            setColor(0xff,0xff-(i-25)*10,0);
                        }
                        drawLine(ii, PL_BAR2+3, ii, PL_BAR2+16);
                    }
                    paintMenuSelectIcon(PL_LEFT_SELECT, PL_BAR2 + PL_YOFFSET_SELECT, PL_RIGHT_SELECT, PL_BAR2 + PL_YOFFSET_SELECT);
                    break;
                // Four fixed text lines, centred at x 120 on a black background.
                case VIEW_KEFU:
                    setColor(0, 0,0);
                    fillRect(0 , 0
                        , getDisplayWidth(), getDisplayHeight() );
                   setColor(96, 180, 96);
                    drawString( "客服电话:" , 120, 50 , Graphics.TOP | Graphics.HCENTER);
                    drawString( "12345678" , 120, 50+18 , Graphics.TOP | Graphics.HCENTER);
                    drawString( "客服邮件:" , 120, 50 +  18 + 24 , Graphics.TOP | Graphics.HCENTER);
                    drawString( "help@support.example" , 120, 50 +  18 + 18 + 24, Graphics.TOP | Graphics.HCENTER);
                    break;
                // Draws a box centred on the display, with a grey copy 4 pixels down and right as
                // a shadow, then three centred text lines. onGetSystemString labels the two soft
                // keys for this view.
                case VIEW_CONGRATION:
                    int x0=(getDisplayWidth()-CONFIRM_TEXT_BOX_WIDTH)>>1;
                    int y0=(getDisplayHeight()-CONFIRM_TEXT_BOX_HEIGHT)>>1;
                    int x1=getDisplayWidth()>>1;
                    drawImageEx(0, getDisplayWidth() - getImageWidth(0, 1),
                        getDisplayHeight() - getImageHeight(0, 1), 1);
                    setColor(0x80 , 0x80 , 0x80 );
                    fillRect(x0+4,y0+4,CONFIRM_TEXT_BOX_WIDTH,CONFIRM_TEXT_BOX_HEIGHT);
                    setColor(0x40 , 0x80 , 0x80 );
                    fillRect(x0,y0,CONFIRM_TEXT_BOX_WIDTH,CONFIRM_TEXT_BOX_HEIGHT);
                    setColor(0xff , 0xff , 0xff );
                                        drawString(  "恭喜您!",x1,y0+5, Graphics.TOP | Graphics.HCENTER);    			
                                        drawString(  "创造了新的记录",x1,y0+25, Graphics.TOP | Graphics.HCENTER); 			
                                        drawString(  "要上传记录吗?",x1,y0+45, Graphics.TOP | Graphics.HCENTER); 		

	                    break;	
                case VIEW_TOTALPOINT:
                    String z="Player";
                    setColor(0, 0,0);
                    fillRect(0 , 0
                        , getDisplayWidth(), getDisplayHeight() );
                    drawImageEx(0, getDisplayWidth() - getImageWidth(0, 1),
                        getDisplayHeight() - getImageHeight(0, 1), 1);
                    setColor(0xff , 0xff , 0xff );
                    drawString( "您的名字:" , 88, 10, Graphics.TOP | Graphics.HCENTER);
                    setColor(0xff , 0xff , 0x00 );
                    // Shows the default "Player" unless the stored name is non-null and non-empty.
                    if((super.name_str!=null)&&(!super.name_str.equals("")))z=super.name_str;
                    drawString( z , 88, 30, Graphics.TOP | Graphics.HCENTER);
                    
                    setColor(0xff , 0xff , 0xff );
                     drawString( "现在最高记录是:" , 88, 50, Graphics.TOP | Graphics.HCENTER);
                     setColor(0xff , 0xff , 0x00 );
                     drawString( String.valueOf(super.m_hightScore) , 88, 70, Graphics.TOP | Graphics.HCENTER);    			

                    break;		
                // VIEW_BBX shares this value, so this case serves both.
                case VIEW_CMCC:
                    setColor(0, 0,0);
                    fillRect(0 , 0
                        , getDisplayWidth(), getDisplayHeight() );
                    drawImageEx(0, 0, (getDisplayHeight() >> 1) - (getImageHeight(0, 1) >> 1), 1);
                break;    
            }
        }

    }

    /**
     * Draws a 5 by 5 pixel arrowhead centred on the plane for each of the eight 45 degree
     * headings; any other heading draws nothing. paintLevel calls it for the selected plane on
     * flash frames.
     */
    void paintPlaneDirection(Airplane p) {
        setColor(0x64, 0xff, 0x64);
        int x = p.getDisplayX();
        int y = p.getDisplayY();

        switch(p.getDirection()) {
            case 0:
                drawLine(x-2, y, x+2,y);
                drawLine(x-1,y-1, x+1,y-1);
                drawLine(x,y-2, x,y-2);
                break;
            case 45:
                drawLine(x-2,y-2,x+2,y-2);
                drawLine(x-1,y-1,x+2,y-1);
                drawLine(x,y,x+2,y);
                drawLine(x+1,y+1,x+2,y+1);
                drawLine(x+2,y+2,x+2,y+2);
                break;
            case 90:
                drawLine(x,y-2,x,y+2);
                drawLine(x+1,y-1,x+1,y+1);
                drawLine(x+2,y,x+2,y);
                break;
            case 135:
                drawLine(x-2,y+2,x+2,y+2);
                drawLine(x-1,y+1,x+2,y+1);
                drawLine(x,y,x+2,y);
                drawLine(x+1,y-1,x+2,y-1);
                drawLine(x+2,y-2,x+2,y-2);
                break;
            case 180:
                drawLine(x-2,y,x+2,y);
                drawLine(x-1,y+1,x+1,y+1);
                drawLine(x,y+2,x,y+2);
                break;
            case 225:
                drawLine(x-2,y+2,x+2,y+2);
                drawLine(x-2,y+1,x+1,y+1);
                drawLine(x-2,y,x,y);
                drawLine(x-2,y-1,x-1,y-1);
                drawLine(x-2,y-2,x-2,y-2);
                break;
            case 270:
                drawLine(x,y-2,x,y+2);
                drawLine(x-1,y-1,x-1,y+1);
                drawLine(x-2,y,x-2,y);
                break;
            case 315:
                drawLine(x-2,y-2,x+2,y-2);
                drawLine(x-2,y-1,x+1,y-1);
                drawLine(x-2,y,x,y);
                drawLine(x-2,y+1,x-1,y+1);
                drawLine(x-2,y+2,x-2,y+2);
                break;
        }

    }

    /**
     * Draws the level scene in this order: background, runways and lights, exits, runway marker,
     * planes, selection and destination icon, score, then popup. It also ends the popup: once its
     * time runs out, the level is lost or, in practice, the plane is removed, so game over is
     * triggered from painting.
     */
    protected void paintLevel() {
        /* Runway */
        drawImageEx(0, 0, 0 , 1);

        // The light phase cycles 0, 1, 2 every LIGHT_SPEED ms. The phases draw a light pattern 12,
        // 6 and 0 pixels beyond the runway's right end, so the lights step in toward the runway.
        if (m_rwLightsTm < System.currentTimeMillis()) {
            m_rwLightsTm = System.currentTimeMillis() + LIGHT_SPEED;
            m_rwLightsTick++;
            if (m_rwLightsTick >= 3)
                m_rwLightsTick = 0;
        }

        setColor(0xe9, 0xdf, 0x4f);
        // Dotted edges of the horizontal runway, one dot every 3 pixels from the right end back to
        // m_rw2_x, with the two rows m_rw_w apart.
        for (int x = m_rw2_x + m_rw_h, y = m_rw2_y; x >= m_rw2_x; x -= 3) {
            drawLine(x, y, x, y);
            drawLine(x, y + m_rw_w, x, y + m_rw_w);
        }


        if (m_rwLightsTick == 0) {
            // Light at far end
            drawLine(m_rw2_x + m_rw_h + 12, m_rw2_y - 5, m_rw2_x + m_rw_h + 12, m_rw2_y - 5);
            drawLine(m_rw2_x + m_rw_h + 12, m_rw2_y - 3, m_rw2_x + m_rw_h + 12, m_rw2_y - 3);
            drawLine(m_rw2_x + m_rw_h + 12, m_rw2_y - 1, m_rw2_x + m_rw_h + 12, m_rw2_y - 1);
            drawLine(m_rw2_x + m_rw_h + 12, m_rw2_y + 1, m_rw2_x + m_rw_h + 12, m_rw2_y + 1);
            drawLine(m_rw2_x + m_rw_h + 12, m_rw2_y + 3, m_rw2_x + m_rw_h + 12, m_rw2_y + 3);
            drawLine(m_rw2_x + m_rw_h + 12, m_rw2_y + 5, m_rw2_x + m_rw_h + 12, m_rw2_y + 5);
            drawLine(m_rw2_x + m_rw_h + 12, m_rw2_y + 7, m_rw2_x + m_rw_h + 12, m_rw2_y + 7);
            drawLine(m_rw2_x + m_rw_h + 14, m_rw2_y + 1, m_rw2_x + m_rw_h + 14, m_rw2_y + 1);
            drawLine(m_rw2_x + m_rw_h + 16, m_rw2_y + 1, m_rw2_x + m_rw_h + 16, m_rw2_y + 1);
        }

        if (m_rwLightsTick == 1) {
            // Light at far end
            drawLine(m_rw2_x + m_rw_h + 6, m_rw2_y - 3, m_rw2_x + m_rw_h + 6, m_rw2_y - 3);
            drawLine(m_rw2_x + m_rw_h + 6, m_rw2_y - 1, m_rw2_x + m_rw_h + 6, m_rw2_y - 1);
            drawLine(m_rw2_x + m_rw_h + 6, m_rw2_y + 1, m_rw2_x + m_rw_h + 6, m_rw2_y + 1);
            drawLine(m_rw2_x + m_rw_h + 6, m_rw2_y + 3, m_rw2_x + m_rw_h + 6, m_rw2_y + 3);
            drawLine(m_rw2_x + m_rw_h + 6, m_rw2_y + 5, m_rw2_x + m_rw_h + 6, m_rw2_y + 5);
            drawLine(m_rw2_x + m_rw_h + 8, m_rw2_y + 1, m_rw2_x + m_rw_h + 8, m_rw2_y + 1);
            drawLine(m_rw2_x + m_rw_h + 10, m_rw2_y + 1, m_rw2_x + m_rw_h + 10, m_rw2_y + 1);
        }

        if (m_rwLightsTick == 2) {
            // Light at far end
            drawLine(m_rw2_x + m_rw_h, m_rw2_y - 1, m_rw2_x + m_rw_h, m_rw2_y - 1);
            drawLine(m_rw2_x + m_rw_h, m_rw2_y + 1, m_rw2_x + m_rw_h, m_rw2_y + 1);
            drawLine(m_rw2_x + m_rw_h, m_rw2_y + 3, m_rw2_x + m_rw_h, m_rw2_y + 3);
            drawLine(m_rw2_x + m_rw_h + 2, m_rw2_y + 1, m_rw2_x + m_rw_h + 2, m_rw2_y + 1);
            drawLine(m_rw2_x
                + m_rw_h + 4, m_rw2_y + 1, m_rw2_x + m_rw_h + 4, m_rw2_y + 1);
        }


        // Dotted edges of the vertical runway, one dot every 3 pixels down from m_rw_y for m_rw_h
        // pixels.
        for (int x = m_rw_x, y = m_rw_y; y <= m_rw_y + m_rw_h; y += 3) {
            drawLine(x, y, x, y);
            drawLine(x + m_rw_w, y, x + m_rw_w, y);
        }

        // Exit images are pushed outward by half the difference between image width and
        // EXIT_BOX_SIZE, so a 16 pixel image sits 3 pixels past the edge. The test below always
        // draws them except in help step 1, where they blink.
        int roundBorderSpace = (getImageWidth(IMG_FIRST_EXIT, 0) - EXIT_BOX_SIZE) >> 1;
        if (!m_help || (m_helpStep == 1 && isFlashed()) || (m_helpStep != 1)) {
            drawImage(IMG_FIRST_EXIT, (getDisplaySize() >> 1) - (getImageWidth(IMG_FIRST_EXIT, 0) >> 1), 0 - roundBorderSpace);
            drawImage(IMG_FIRST_EXIT+1, getDisplaySize() - getImageWidth(IMG_FIRST_EXIT+1, 0) + roundBorderSpace,
                (getDisplayHeight() >> 1) - (getImageHeight(IMG_FIRST_EXIT+1, 0) >> 1));
            drawImage(IMG_FIRST_EXIT+2, (getDisplaySize() >> 1) - (getImageWidth(IMG_FIRST_EXIT+2, 0) >> 1),
                getDisplayHeight() - getImageHeight(IMG_FIRST_EXIT+2, 0) + roundBorderSpace);
            drawImage(IMG_FIRST_EXIT+3, 0 - roundBorderSpace, (getDisplayHeight() >> 1) - (getImageHeight(IMG_FIRST_EXIT+3, 0) >> 1));
        }
        // Image 12 is the runway marker beyond the landing end; it blinks in help step 2.
        if (!m_help || (m_helpStep == 2 && isFlashed()) || (m_helpStep != 2)) {
            drawImage(12, m_rw2_x + m_rw_h + 9, m_rw2_y + m_rw_w + 3);
        }

        for (int i = enumPlanes(); i != -1; i = enumNextPlane()) {
            Airplane p = getPlane(i);
            // For the first FLASH_OBJECT_TIME in a state, planes blink by drawing only on flash
            // frames; then a plane taking off is always drawn and one done taking off is not.
            // Afterwards every plane is drawn.
            if ((p.getTimeInState() < FLASH_OBJECT_TIME && isFlashed() &&
                    (p.getState() == Airplane.STATE_TAXIIN ||
                        p.getState() == Airplane.STATE_FLIGHT ||
                        p.getState() == Airplane.STATE_TAXIOUT ||
                        p.getState() == Airplane.STATE_EXIT ||
                        p.getState() == Airplane.STATE_LANDING)) ||
                p.getTimeInState() > FLASH_OBJECT_TIME || p.getState() == Airplane.STATE_TAKEOFF) {

                    // pos holds the plane image's top-left corner and is passed to getLight. It is
                    // set again before the second call, so the blue light also starts from that
                    // corner.
                    int[] pos = new int[2];
                    pos[0] = p.getDisplayX() - (getImageWidth(IMG_FIRST_PLANE, 0) >> 1);
                    pos[1] = p.getDisplayY() - (getImageHeight(IMG_FIRST_PLANE, 0) >> 1);
                    // The image index follows the heading: 0 gives image 0, 90 gives 2, and 315
                    // gives 7.
                    drawImage(IMG_FIRST_PLANE + (p.getDirection() / 45), pos[0], pos[1]);
                    int x0 = 1, y0 = 1;
                    // On flash frames, a small green L marks a landing plane and a T marks a
                    // departing one.
                    if (p.getState() == Airplane.STATE_LANDING && isFlashed()) {
                        setColor(0x3c, 0xff, 0x3c);
                        drawLine(pos[0] + x0, pos[1] + y0, pos[0] + x0, pos[1] + y0 + 3);
                        drawLine(pos[0] + x0 + 1, pos[1] + y0 + 3, pos[0] + x0 + 2, pos[1] + y0 + 3);
                    }
                    if ((p.getState() == Airplane.STATE_TAKEOFF || p.getState() == Airplane.STATE_TAXIOUT) && isFlashed()) {
                        setColor(0x3c, 0xff, 0x3c);
                        drawLine(pos[0] + x0, pos[1] + y0, pos[0] + x0 + 2, pos[1] + y0);
                        drawLine(pos[0] + x0 + 1, pos[1] + y0 + 1, pos[0] + x0 + 1, pos[1] + y0 + 3);
                    }
                    // Red and blue light crosses with a white centre, drawn at the points getLight
                    // reports.
                    if (p.getLight(true, pos)) {
                        setColor(0xff, 0x80, 0x80);
                        drawLine (pos[0] - 1, pos[1], pos[0] + 1, pos[1]);
                        drawLine (pos[0], pos[1] - 1, pos[0], pos[1] + 1);
                        setColor(0xff, 0xff, 0xff);
                        drawLine(pos[0], pos[1], pos[0], pos[1]);
                    }
                    pos[0] = p.getDisplayX() - (getImageWidth(IMG_FIRST_PLANE, 0) >> 1);
                    pos[1] = p.getDisplayY() - (getImageHeight(IMG_FIRST_PLANE, 0) >> 1);
                    if (p.getLight(false, pos)) {
                        setColor(0x80, 0x80, 0xff);
                        drawLine (pos[0] - 1, pos[1], pos[0] + 1, pos[1]);
                        drawLine (pos[0], pos[1] - 1, pos[0], pos[1] + 1);
                        setColor(0xff, 0xff, 0xff);
                        drawLine(pos[0], pos[1], pos[0], pos[1]);
                    }

                    // Warned planes get a yellow square on flash frames.
                    if (p.isWarning() && isFlashed()) {
                        int s1 = getImageWidth(IMG_FIRST_PLANE+(p.getDirection()/45), 0 );
                        int x = p.getDisplayX() - (getImageWidth(IMG_FIRST_PLANE, 0 ) >> 1);
                        int y = p.getDisplayY() - (getImageHeight(IMG_FIRST_PLANE, 0 ) >> 1);
                        setColor(255,255,0);
                        drawRect(x,y,s1,s1);
                    }
            }
        }
        // The selected plane gets a green box. The box is hidden on flash frames while the plane
        // is warned, so the yellow and green boxes alternate.
        Airplane p = getPlane(getSelected());
        if (p != null) {
            int x = p.getDisplayX();
            int y = p.getDisplayY();
            int s = getImageWidth(IMG_FIRST_PLANE+(p.getDirection()/45), 0);
            int x1 = x - (getImageWidth(IMG_FIRST_PLANE, 0 ) >> 1);
            int y1 = y - (getImageHeight(IMG_FIRST_PLANE, 0 ) >> 1);
            if (!p.isWarning() || !isFlashed()) {
                setColor(10,255,10);
                drawRect(x1,y1,s,s);
            }

            // The destination icon sits diagonally toward the screen centre and reaches exactly
            // EXIT_BOX_SIZE pixels past the plane box on each axis. In the left half it goes to
            // the right, otherwise to the left; in the top half it goes below, otherwise above.
            // Destinations are image ids 8 to 12, so the icon is the exit or runway picture.
            int x0 = 0, y0 = 0;
            if (x < getDisplayWidth()>>1) {
                x0 = x1 + s - (getImageWidth(p.getDestination(), 0 ) - EXIT_BOX_SIZE);
            } else {
                x0 = x1 - getImageWidth(p.getDestination(), 0 ) + (getImageWidth(p.getDestination(), 0 ) - EXIT_BOX_SIZE);
            }
            if (y < getDisplayHeight()>>1) {
                y0 = y1 + s - (getImageHeight(p.getDestination(), 0 ) - EXIT_BOX_SIZE);
            } else {
                y0 = y1 - getImageHeight(p.getDestination(), 0 ) + (getImageHeight(p.getDestination(), 0 ) - EXIT_BOX_SIZE);
            }
            // Blinks in help step 3 and is drawn steadily otherwise.
            if (!m_help || (m_helpStep == 3 && isFlashed()) || (m_helpStep != 3)) {
                drawImage(p.getDestination(), x0, y0);
            }
            if (isFlashed()) {
                paintPlaneDirection(p);
            }

        }
        // Completed count against the target, for example 4/10; hidden in help.
        if (!m_help)
        {
            setColor(0,255, 0);
            drawString(m_planesDone+"/"+m_planeToDo, 1, getDisplayHeight() - 18);
        }


        // While the popup lasts, the message box appears on non-flash frames and a red box around
        // m_planePopUp on flash frames, so the two alternate.
        if (m_popupTm != 0) {

            if (m_popupTm > System.currentTimeMillis()) {
                if (!isFlashed()) {
                    int xp = (getDisplayWidth() >> 1) - (getImageWidth(IMG_POPUP, 0) >> 1);
                    int yp = (getDisplayHeight() >> 1) - (getImageHeight(IMG_POPUP, 0) >> 1);
                    drawImage(IMG_POPUP, xp, yp);
                    setColor(0xff , 0xff , 0xff );
                    if (m_popUp == IMG_LOST_POPUP) {
                        drawString(getGameText(GT_POPUP_LOST), xp + POPUP_TEXTOFFSET_X, yp + POPUP_TEXTOFFSET_Y);
                    } else {
                        drawString(getGameText(GT_POPUP_CRASH), xp + POPUP_TEXTOFFSET_X, yp + POPUP_TEXTOFFSET_Y);
                    }
                }
                p = m_planePopUp;
                int x = p.getDisplayX();
                int y = p.getDisplayY();
                int s = getImageWidth(IMG_FIRST_PLANE+(p.getDirection()/45), 0);
                int x1 = x - (getImageWidth(IMG_FIRST_PLANE, 0 ) >> 1);
                int y1 = y - (getImageHeight(IMG_FIRST_PLANE, 0 ) >> 1);
                if (isFlashed()) {
                    setColor(255,0,0);
                    drawRect(x1-1,y1-1, s + 2, s + 2);
                }

            } else { // POPUP TIME OVER
                // Outside practice, a lost plane leads to gameOverLost and a crash to
                // gameOverCrash. In practice only the popup plane is deactivated, since a crash
                // partner was already removed in planeCollision.
                m_popupTm = 0;
                if (!m_practice) {
                    if (m_popUp == IMG_LOST_POPUP) // lost plane
                        gameOverLost();
                    else
                        gameOverCrash();
                } else {
                    m_planePopUp.setActive(false);
                }

            }
        }
    }

    private int getDisplaySize() {
        return m_displaySize;
    }

    /**
     * Order matters here. Scaling must be set before any world-to-screen conversion below, and
     * initPlanes must run before any level setup. The runway geometry is then fixed for the
     * session.
     */
    protected void onStart() {
        m_displaySize = getDisplayWidth();

        // init scaling
        PhysicsObject.setScale(m_displaySize);

        // Init data
        initPlanes();
        m_rw_x          = PhysicsObject.worldToScreen(PhysicsObject.getWorldScale() / 2) - 1;
        m_rw_y          = PhysicsObject.worldToScreen(PhysicsObject.getWorldScale() / 3 ) + 2 - 25;
        m_rw_w          = 3;
        m_rw_h          = PhysicsObject.worldToScreen(PhysicsObject.getWorldScale() / 4);

        m_rw2_x         = PhysicsObject.worldToScreen(PhysicsObject.getWorldScale() / 4);
        m_rw2_y         = PhysicsObject.worldToScreen(PhysicsObject.getWorldScale() / 4) - 17;
        // The landing box spans the second half of a runway length beyond the horizontal runway's
        // right end, and reaches one pixel past the runway on each side. With m_rw2_x 40 and
        // m_rw_h 40 it covers x 100 to 120.
        m_landbox_x     = m_rw2_x + m_rw_h + (m_rw_h>>1);
        m_landbox_x2    = m_rw2_x + m_rw_h * 2;
        m_landbox_y     = m_rw2_y - 1;
        m_landbox_y2    = m_rw2_y + m_rw_w + 1;
        // Check saved game
        try {
            // loadGame reads through onSerialize; on any failure, the defaults below are used
            // instead.
            loadGame(1);

        } catch (Exception e) {
            m_hightScore    = 0;
            m_level         = 1;
            m_maxLevel      = 1;
            m_language      = LANG_NONE;
            name_str = "";
            pswd_str = "";
        }
        // A copy of the loaded score is kept before any play changes it.
        m_OldhightScore = m_hightScore;        

        loadImages("/", 14, IMG_FIRST_PLANE, 0);
        // The language is set to row 0 here whatever was loaded, so text always starts from the
        // first row.
        m_language = 0;
        activateView(VIEW_INTRO);
    }

    /**
     * In a level, pausing opens the hold menu and does not save. In any other view the game is
     * saved, and errors are ignored.
     */
    protected void onPause() {
        if (getCurrentView() != VIEW_LEVEL) {
            try {
                saveGame(1);
            } catch (Exception e) {}
        } else {
            activateView(VIEW_HOLD);
        }
    }

    /**
     * Resuming from hold pushes both spawn timers a full interval ahead, so no plane appears the
     * instant play continues.
     */
    protected void onResume() {
        if (getCurrentView() == VIEW_HOLD) {
            m_newPlaneTm = System.currentTimeMillis() + m_newPlaneInterval;
            m_newDepartureTm = System.currentTimeMillis() + m_newDepartureInterval;
        }else if (getCurrentView() == VIEW_DISPCONFIRM_OK){
            m_HaveHiSrcFlg = 0;
			activateView(VIEW_MAIN);

        }
    }

    /**
     * Saves on exit; failures are ignored.
     */
    protected void onEnd() {
        try {
            saveGame(1);
        } catch (Exception e) {}
    }

    /**
     * Key presses handle navigation between views. Key releases handle steering in a level and
     * changing the level on the pre-level and practice screens.
     */
    protected void onKeyEvent(int type, int key) {
        int view = getCurrentView();
        if (type == KEY_PRESSED_EVENT) {
            // Any key press restarts the menu marker animation at phase 0.
            m_menuSelStep = 0;
            // The 0 key jumps back to the intro from any view.
            if (key == KEY_0) {
               activateView(VIEW_INTRO);
            }
            if (key == KEY_SOFT1) {
                System.out.println("current view:"+view);
                if (view == VIEW_MAIN) {
                    System.out.println("VIEW_EXIT");
                    activateView(VIEW_EXIT);
                } else if (view == VIEW_HELP || view == VIEW_KEFU) {
                    activateView(VIEW_MAIN);
                } else if (view == VIEW_PRELEVEL || view == VIEW_PRACTICE) {
                    activateView(VIEW_MAIN);
                } else if (view == VIEW_TOTALPAIHA) {
                    activateView(VIEW_TOTALPOINT);
                } else if (view == VIEW_HISCUPLOAD) {
                    activateView(VIEW_TOTALPOINT);
                } else if (view == VIEW_MYACCOUNTT) {
                    activateView(VIEW_TOTALPOINT);
                } else if (view == VIEW_TOTALPHELP) {
                    activateView(VIEW_TOTALPOINT);
                } else if (view == VIEW_CONGRATION) {
                    activateView(VIEW_MAIN);
                } else if (getCurrentView() == VIEW_LEVEL) {
                    activateView(VIEW_HOLD);
                }
            }
            // Soft key 2 and Select act the same, except that soft key 2 does nothing here during
            // a level. Later tests that call getCurrentView() again, rather than reading view, see
            // any view changed earlier in this block if activateView switches at once.
            if ((key == KEY_SOFT2 || key == KEY_SELECT)
                    && ((key != KEY_SOFT2) || (getCurrentView() != VIEW_LEVEL))) {
                    // In help this skips ahead one step: the current body is marked done and the
                    // step timer is set to now, so sampleHelp advances on its next call.
                    // m_helpSkipped also makes step 8 reposition the second plane.
                    if (view == VIEW_HELP){
                        m_helpStepDone   = true;
                        m_helpStepTm     = System.currentTimeMillis();
                        m_helpSkipped    = true;
                    }
                    if (view == VIEW_CONGRATION) {
                        activateView(VIEW_DISPCONFIRM_OK);
                    }
                    if (getCurrentView() == VIEW_LOST || getCurrentView() == VIEW_CRASH || getCurrentView() == VIEW_COMPLETED)
                        activateView(VIEW_PRELEVEL);// next level
                    if(getCurrentView() == VIEW_PRELEVEL || getCurrentView() == VIEW_PRACTICE)
                        activateView(VIEW_LEVEL);// game start
                    if ( view== VIEW_HISCUPLOAD)activateView(VIEW_TOTALPOINT);

                    if (getCurrentView() == VIEW_INTRO)
                        activateView(VIEW_MAIN);
            }
        }
        // Steering acts on key release. LEFT turns the selected plane 45 degrees anticlockwise and
        // RIGHT turns it clockwise, while UP and DOWN change the selection.
        if (type == KEY_RELEASED_EVENT) {
            if (getCurrentView() == VIEW_LEVEL) {
                PhysicsObject p = getPlane(m_selected);
                if (p != null) {
                    if (key == KEY_LEFT)
                        p.rotate(-45);
                    if (key == KEY_RIGHT)
                        p.rotate(+45);
                }
                if (key == KEY_UP)
                    selectPrevious();
                if (key == KEY_DOWN)
                    selectNext();
            }

            // The chosen level is clamped to 1 through m_maxLevel, and the level is set up again
            // so the screen shows the new target.
            if (getCurrentView() == VIEW_PRELEVEL) {
                if (key == KEY_LEFT || key == KEY_RIGHT) {
                    if (key == KEY_LEFT)
                        super.m_level--;
                    if (key == KEY_RIGHT)
                        super.m_level++;
                     if (super.m_level <= 0)
                        super.m_level = 1;
                     if (super.m_level > m_maxLevel)
                        super.m_level = m_maxLevel;
                     initLevel(super.m_level);
                }
            }
             // The practice level moves by 2 and is clamped to 1 through 100. From 2, LEFT gives
             // 0, which is clamped to 1; RIGHT then gives 3.
             if (getCurrentView() == VIEW_PRACTICE) {
                if (key == KEY_LEFT || key == KEY_RIGHT) {
                    if (key == KEY_LEFT)
                        m_practiceLevel-=2;
                    if (key == KEY_RIGHT)
                        m_practiceLevel+=2;
                    if (m_practiceLevel <= 0)
                        m_practiceLevel = 1;
                    if (m_practiceLevel > 100)
                        m_practiceLevel = 100 ;
                    initPractice(m_practiceLevel);
                }
            }
        }
    }
     
    final void HightScoreAlert() {
    }

    /**
     * In the language menu, the chosen index becomes the language. In the hold menu any choice
     * pushes the spawn timers ahead, and item 0 returns to the main menu. The method always
     * returns true.
     */
    protected boolean onMenuEvent(int menu, int item) {
    if (getCurrentView() == VIEW_LANGUAGES) {
        m_language = menu;
        return true;
    }
            
    if (getCurrentView() == VIEW_OPTIONS) {
        if (menu == 0) {
        }
    }
    if (getCurrentView() == VIEW_HOLD) {
        m_newPlaneTm = System.currentTimeMillis() + m_newPlaneInterval;
        m_newDepartureTm = System.currentTimeMillis() + m_newDepartureInterval; 
    }
    System.out.println("onMenuEvent "+getCurrentView()+" Item:"+menu);
    if (getCurrentView() == VIEW_HOLD && menu == 0) {
        activateView(VIEW_MAIN);
        return true;
    }
    return true;
    }

    /**
     * Draws one menu row: a black bar, the item text 17 pixels in, and a three-arrow marker on the
     * selected row. In the language view item indexes LANGUAGES; elsewhere it is a GT_ text id,
     * and -1 draws no text.
     */
    protected void onPaintMenuItem(int menu, int item, int x, int y, int width, int height) {
        if (isLoading())
            return;

        // These two views move rows into a 110 pixel wide column centred on the display and lower
        // down.
        if (getCurrentView() == VIEW_TOTALPOINT) {
            x = (getDisplayWidth()-110)>>1;
            y += 80;
        } else if (getCurrentView() == VIEW_MYACCOUNTT) {
             x = (getDisplayWidth()-110)>>1;
             y += 40;
        }
        setColor(0x00,0,0);
        fillRect(x,y + 4,width,20);
        setColor(0x6e,0xd2,0x6e);
        if (item != -1) {
            if (getCurrentView() == VIEW_LANGUAGES)
                drawString(LANGUAGES[item], x+17, y+4);
            else drawString(getGameText(item), x+17, y+4);
        }
         
        /*   DRAW SELECTION */

        if (getSelectedMenu() == menu) {
            // An arrow takes the brightest green when its index equals the phase, then dims over
            // the next two phases. Phase 0 lights arrow 0; phase 2 lights arrow 2 while arrows 1
            // and 0 fade; phases 3 and 4 show only the fade. A pulse thus runs left to right every
            // five phases.
            setColor(0xff , 0xfa , 0xfa );
            for (int di = 0; di < 3; di++) {
                if (m_menuSelStep == 0 && di == 0)
                    setColor(0x64,0xfa,0x64);
                if (m_menuSelStep == 1 && di == 0)
                    setColor(0x60,0xb4,0x60);
                if (m_menuSelStep == 2 && di == 0)
                    setColor(0x00,0x60,0x00);
                if (m_menuSelStep == 3 && di == 0)
                    setColor(0x00,0x00,0x00);
                if (m_menuSelStep == 4 && di == 0)
                    setColor(0x00,0x00,0x00);
                if (m_menuSelStep == 0 && di == 1)
                    setColor(0x00,0x00,0x00);
                if (m_menuSelStep == 1 && di == 1)
                    setColor(0x64,0xfa,0x64);
                if (m_menuSelStep == 2 && di == 1)
                    setColor(0x60,0xb4,0x60);
                if (m_menuSelStep == 3 && di == 1)
                    setColor(0x00,0x60,0x00);
                if (m_menuSelStep == 4 && di == 1)
                    setColor(0x00,0x00,0x00);
                if (m_menuSelStep == 0 && di == 2)
                    setColor(0x00,0x00,0x00);
                if (m_menuSelStep == 1 && di == 2)
                    setColor(0x00,0x00,0x00);
                if (m_menuSelStep == 2 && di == 2)
                    setColor(0x64,0xfa,0x64);
                if (m_menuSelStep == 3 && di == 2)
                    setColor(0x60,0xb4,0x60);
                if (m_menuSelStep == 4 && di == 2)
                    setColor(0x00,0x60,0x00);
                drawLine(x + 3, y + 8, x + 3, y + 12);
                drawLine(x + 4, y + 9, x + 4, y + 11);
                drawLine(x + 5, y + 10, x + 5, y + 10);
                // Each arrow sits 4 pixels right of the one before; x is the parameter's local
                // copy.
                x += 4;
            }
        }

        // The phase advances at most once per TM_MENU_TRACESTEP however many rows are painted,
        // because all rows share the one time check.
        if (m_menuSelTm < System.currentTimeMillis()) {
            m_menuSelStep++;
            if (m_menuSelStep > 4)
                m_menuSelStep = 0;
            m_menuSelTm = System.currentTimeMillis() + TM_MENU_TRACESTEP;
        }
    }

    /**
     * Sets up each view as it becomes current: loads its background into set 1, builds its menu,
     * enables its soft keys and, for play views, resets the game state. VIEW_LEVEL itself does no
     * setup, so play relies on VIEW_PRELEVEL, VIEW_PRACTICE or the hold menu having prepared the
     * state.
     */
    protected void onViewChange(int toView) {
        int language;
        switch(toView) {
            case VIEW_INTRO:
                loadImages("/", 1, BG_INTRO, 1);
                activateSoftKey(1);
                break;
            // The old language is kept, so a first choice made with no language yet gets a menu
            // with no back target. The language is set to row 0 so the menu can show text
            // meanwhile. Every item leads to the intro.
            case VIEW_LANGUAGES:
                language = m_language;
                if (m_language == LANG_NONE)
                    m_language = 0;
                if (language == LANG_NONE) {
                    initMenu(NR_LANGUAGE, MENU_OFFSET, 0, getDisplayWidth(), MENU_HEIGHT, -1);
                } else {
                    initMenu(NR_LANGUAGE, MENU_OFFSET, 0, getDisplayWidth(), MENU_HEIGHT, VIEW_OPTIONS);
                }
                for (int i = 0; i < NR_LANGUAGE; i++)
                    setMenuItemTarget(i, VIEW_INTRO, i);
                break;
            case VIEW_CONGRATION:
                loadImages("/", 1, BG_LEVEL, 1);
                activateSoftKey(2);
                activateSoftKey(1);
                break;
            // The four main menu items lead to play, practice, help and VIEW_KEFU, each passing
            // its GT_ id as the item text.
            case VIEW_MAIN:
                loadImages("/", 1, BG_MAIN, 1);
                initMenu(4, MENU_OFFSET, 0
                    , getDisplayWidth(), MENU_HEIGHT, -1);
                setMenuItemTarget(0, VIEW_PRELEVEL, GT_MENU_PLAY);
                setMenuItemTarget(1, VIEW_PRACTICE, GT_MENU_PRACTICE);
                setMenuItemTarget(2, VIEW_HELP, GT_MENU_HELP);
                setMenuItemTarget(3, VIEW_KEFU, GT_KEFU);
                activateSoftKey(2);
                break;
            // initLevel here computes the target, so the pre-level screen can display it.
            case VIEW_PRELEVEL:
                loadImages("/", 1, BG_MAIN, 1);

                initLevel(super.m_level);
                activateSoftKey(1);
                activateSoftKey(2);
                break;
            case VIEW_OPTIONS:
                initMenu(1, MENU_OFFSET, 0, getDisplayWidth(), MENU_HEIGHT, VIEW_MAIN);
                setMenuItemTarget(0, VIEW_OPTIONS, -1);
                break;
            case VIEW_LEVEL:
                loadImages("/", 1, BG_LEVEL, 1);
                activateSoftKey(2);
                break;
            // Lost, crash and completed each load their background and start their message
            // scrolling near the top-left.
            case VIEW_LOST:
                loadImages("/", 1, BG_FAIL, 1);
                initScrollText(getGameText(GT_FAIL_LOST), X_POSTLEVEL_TEXT, Y_POSTLEVEL_TEXT);
                    activateSoftKey(1);
                break;
            case VIEW_CRASH:
                loadImages("/", 1, BG_FAIL, 1);
                initScrollText(getGameText(GT_FAIL_CRASH), X_POSTLEVEL_TEXT, Y_POSTLEVEL_TEXT);
                    activateSoftKey(1);
                break;
            case VIEW_COMPLETED:
                loadImages("/", 1, BG_SUCCEED, 1);
                initScrollText(getGameText(GT_LEVEL_WIN), X_POSTLEVEL_TEXT, Y_POSTLEVEL_TEXT);
                    activateSoftKey(1);
                break;
            // Reaching the exit view ends the application at once.
            case VIEW_EXIT:
                terminate();
                break;
            case VIEW_PRACTICE:
                loadImages("/", 1, BG_MAIN, 1);
                initPractice(m_practiceLevel);
                activateSoftKey(1);
                activateSoftKey(2);
                break;
            // initHelp runs before the background load and starts the tutorial at step 0.
            case VIEW_HELP:
                initHelp();
                loadImages("/", 1, BG_LEVEL, 1);
                activateSoftKey(2);
                activateSoftKey(1);
                break;
            // Hold menu: item 0 has no target and is handled in onMenuEvent, and item 1 returns to
            // the level.
            case VIEW_HOLD:
                initMenu(2, MENU_OFFSET, 0, getDisplayWidth(), MENU_HEIGHT, -1);
                setMenuItemTarget(0, -1, GT_QUITLAVEL);
                setMenuItemTarget(1, VIEW_LEVEL, GT_CONLAVEL);
                break;
            case VIEW_DISPCONFIRM_OK:
                HightScoreAlert(); 
                break;
            case VIEW_KEFU:
                activateSoftKey(2);
                break;   
        }
    }

    /**
     * Reads when in is given and writes when out is given. The six fields must keep the same order
     * and types on both sides, or saved data is misread.
     */
    protected void onSerialize(DataInputStream in, DataOutputStream out) throws Exception {
        if (in != null) {
            super.m_level 	        = in.readInt();
            m_maxLevel      = in.readInt();
            super.m_hightScore     = in.readInt();
            m_language      = in.readInt();
            name_str = in.readUTF();
            pswd_str = in.readUTF();
        }
        if (out != null) {
            out.writeInt(super.m_level);
            out.writeInt(m_maxLevel);
            out.writeInt(super.m_hightScore);
            out.writeInt(m_language);
            out.writeUTF(name_str);
            out.writeUTF(pswd_str);
        }
    }

    /**
     * A crash ends the level without resetting it; the pre-level screen reached from VIEW_CRASH
     * does the setup.
     */
    void gameOverCrash() {
        activateView(VIEW_CRASH);
    }

    /**
     * Resets the level first, clearing slots and counters, before showing the lost screen.
     * VIEW_LOST then continues to the pre-level screen, which sets the level up again.
     */
    void gameOverLost() {
        initLevel(super.m_level);
        activateView(VIEW_LOST);
    }

    /**
     * The high score is set to the level's target, replacing the per-plane increments from
     * planeDoneOk, unless the score before this level was higher. The next level is unlocked, and
     * it is saved by onPause or onEnd.
     */
    void levelComplete() {
        // Example: target 10, score 50 before the level, and 10 planes done, so the score reached
        // 60; the result is max(10, 50), which is 50. Starting from a score of 0, the result is
        // max(10, 0), which is 10. The level is raised after LevelTOScore, so the target used is
        // that of the finished level.
        super.m_hightScore = Math.max(LevelTOScore(super.m_level), super.m_hightScore - m_planesDone);
        super.m_level++;
        if(super.m_level > m_maxLevel)
            m_maxLevel = super.m_level;        
        activateView(VIEW_COMPLETED);
        
    }

    /**
     * A landing plane can no longer be steered, so the selection is dropped if it was this plane.
     * In help step 9, this empty selection is what ends the step.
     */
    void planeStartLanding(Airplane p) {
        p.startLanding();
        Airplane p1 = getSelectedPlane();
        if (p1 != null && p1 == p)
            clearSelection();
    }

    /**
     * Sets flight state and the current level's flight speed. It is used both for new arrivals and
     * for departures after takeoff.
     */
    void planeStartFlight(Airplane p) {
        if (!m_planeInWarning) {
        }
            p.startFlight();
            p.setSpeed(getLevelFlightSpeed());

    }

    void planeLanded(Airplane p) {
        // plane landed
        planeDoneOk(p);
    }

    void planeExit(Airplane p) {
        // plane exited
        planeDoneOk(p);
    }
    /**
     * Counts a landed or exited plane, frees its slot and adds one to the score. Reaching the
     * target ends the level through levelComplete.
     */
    void planeDoneOk(Airplane p) {
        m_planesDone++;
        p.setActive(false);
        super.m_hightScore++;
        if (m_planesDone >= m_planeToDo) {
            levelComplete();
        }
    }

    /**
     * The lost plane stays active so paintLevel can outline it during the popup. When the popup
     * runs out, either it is deactivated or the level ends.
     */
    void planeLost(Airplane p) {
        Airplane p1 = getSelectedPlane();
        if (p1 != null && p1 == p)
            clearSelection();
        m_planesLost++;
        m_planePopUp = p;
        m_popupTm = System.currentTimeMillis() + POPUP_TIME;
        m_popUp = IMG_LOST_POPUP;
    }

    /**
     * Counts both planes, removes p2 at once and keeps p1 active for the popup outline. The
     * selection is dropped if it was either plane.
     */
    void planeCollision(Airplane p1, Airplane p2) {
        Airplane p3 = getSelectedPlane();
        if (p3 != null) {
            if (p3 == p1)
                clearSelection();
            if (p3 == p2)
                clearSelection();
        }
        m_planesLost += 2;
        m_planePopUp = p1;
        p2.setActive(false);
        m_popupTm = System.currentTimeMillis() + POPUP_TIME;
        m_popUp = IMG_CRASH_POPUP;
    }
    /**
     * Returns soft key labels for a view, where gid picks the key; view -1 with gid -1 gives the
     * generic wait text. Views not matched get the Select and Back labels for gids 1 and 2, and an
     * empty string hides a label.
     */
    protected String onGetSystemString(int view, int gid) {
        
        // On first use the saved settings are loaded so that m_language holds a row; if loading
        // fails it becomes LANG_NONE.
        if (m_language == LANG_NOTLOADED) {
            try {
                loadGame(1);
            } catch (Exception e) {
                m_language = LANG_NONE;
            }
        }
        // With no language, the label for view -1 is a fixed string, because getGameText needs a
        // valid row.
        if  (m_language == LANG_NONE && view == -1) {
            return "请稍后...";
        }
        if (view == -1 && gid == -1)
            return getGameText(GT_WAIT);
        
        // On the intro, the start label blinks by showing only on flash frames.
        if (view == VIEW_INTRO && isFlashed() && gid == 1)
            return getGameText(GT_START);

        if (view == VIEW_INTRO && !isFlashed() && gid == 1)
            return "";

        if (view == VIEW_INTRO && gid == 2)
            return "";
        if (view == VIEW_MAIN && gid == 2) // game exit
            return getGameText(GT_EXIT);

        if (view == VIEW_PRELEVEL && gid == 1)
            return getGameText(GT_START);
        if (view == VIEW_PRACTICE && gid == 1)
            return getGameText(GT_START);


        if (view == VIEW_COMPLETED && gid == 1)
            return getGameText(GT_CONTINUE);
        if (view == VIEW_CRASH && gid == 1)
            return getGameText(GT_CONTINUE);
        if (view == VIEW_LOST && gid == 1)
            return getGameText(GT_CONTINUE);
        if (view == VIEW_LEVEL && gid == 2)
            return "";
        if (view == VIEW_HELP && gid == 1)
            return getGameText(GT_NEXT);

        if((view==VIEW_HISCUPLOAD) && gid ==1)
            return "发送";

        if((view==VIEW_MYACCOUNTT) && gid ==1)
            return "确定";
        if((view==VIEW_CONGRATION) && gid ==1) {
			return "是";
        }
        if((view==VIEW_CONGRATION) && gid ==2){
            return "否";
        }
    // Fallback labels for any view and gid not matched above.
    if (gid == 1)
        return getGameText(GT_SELECT);
    if (gid == 2)
        return getGameText(GT_BACK);
        return ""; 
    }

    /**
     * Widest menu row allowed per view, in pixels: 80 unless the view is listed here.
     */
    protected int getMenuItemMAXWidth(int view) {
    	if (view == VIEW_MAIN)
    		return 70;
        if (view == VIEW_HOLD)
    		return 100;
        if (view == VIEW_TOTALPOINT)
    		return 110;
    	return 80;
    }
}
