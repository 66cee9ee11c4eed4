/*
 * Runs the app's main screen, which lets the user browse a fixed tree of Cos nodes, read each
 * node's texts, optionally hear them through the speech synthesizer, and take a 20-question quiz.
 * initTemari builds the tree once, and the field cos marks the node being shown; refresh(boolean)
 * rebuilds the screen from cos, and clicks or the back key move cos and call it again. Texts come
 * from per-language properties assets that setIdioma loads, so setIdioma must run before any
 * refresh. The chosen language and voice are saved in SharedPreferences. Timer ticks, back presses
 * and appParams callbacks all post handler messages with an "action" string, and refresh(Bundle)
 * dispatches on that string.
 */
package cat.qcervol.naturals;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cat.lib.errors.ErrorEx;
import cat.lib.math.RandomEx;
import cat.lib.properties.PropertiesEx;
import cat.lib.timers.TimerEx;
import cat.lib.timers.Timezable;
import cat.lib.utils.NumberToString;
import cat.lib.utils.StringUtils;
import cat.qcervol.naturals.cossos.Cos;
import cat.qcervol.naturals.utils.AppUtils;

import com.qcervol.mypubli.jdk.AppParams;
import com.qcervol.mypubli.jdk.PubliInterface;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * Timer callbacks arrive through onTimer (Timezable), and appParams callbacks arrive through
 * onHandle (PubliInterface). Both only queue handler messages, so screen changes go through
 * refresh(Bundle).
 */
public class MainActivity extends Activity
    implements Timezable, AppActivity, PubliInterface
{
   /**
    * APP_PACKAGE is the package id that onActivityResult opens in the store when it gets
    * RETURN_UPDATE.
    */
   public static final String APP_PACKAGE = "cat.qcervol.naturals";
   public static final String GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=cat.qcervol.naturals";
   public static final String GOOGLE_PLAY2 = "https://play.google.com/store/apps/details?id=";
   
   /**
    * onActivityResult checks these values against resultCode. The open* methods also pass them as
    * request codes, but those request codes never change what onActivityResult does.
    */
   public static final int RETURN_NONE = 0;
   public static final int RETURN_INIT_TTS = 1;
   public static final int RETURN_UPDATE = 2;
   public static final int RETURN_NEW_PACKAGE = 3;
   public static final int RETURN_FINISH = 4;
 
   /**
    * These values index CODI_IDIOMES. For the voice, IDIOMA_NODEFINIT means speech is off, and it
    * also silences the click sound and the background music.
    */
   public static final int IDIOMA_NODEFINIT = 0;
   public static final int IDIOMA_CATALA = 1;
   public static final int IDIOMA_ESPANYOL = 2;
   
   /**
    * Preference keys read in onCreate. setIdioma, changeIdiomaSintetitzador and saveConfig write
    * them back.
    */
   public static final String SETTING_SHOW_POLICIES = "cat.qcervol.naturals.showPolicies2";
   public static final String SETTING_IDIOMA_SINTETITZADOR = "cat.qcervol.naturals.idioma_synt";
   public static final String SETTING_IDIOMA = "cat.qcervol.naturals.idioma";

   /**
    * Indexed by the IDIOMA_* values, so slot 0 is only a placeholder. setIdioma lowercases the
    * code before building a Locale; the synthesizer code passes it unchanged, because the Locale
    * constructor lowercases the language itself.
    */
   public static final String[] CODI_IDIOMES = { "-", "CA", "ES" };

   public static final String NOTYX_FACEBOOK = "http://www.facebook.com/demostudio";
   
   /**
    * Size of the precomputed dp-to-pixel table. getPixels only reads entries below 200 and
    * computes larger values directly.
    */
   private final int MAX_SIZES = 400;
   /**
    * Number of questions in each quiz file, indexed by TRIVIAL_ANIMALS and TRIVIAL_PLANTES.
    * Questions are drawn from keys pregunta_0 up to pregunta_(count-1).
    */
   private final int[] MAX_PREGUNTES = {93,86};
   /**
    * Number of onTimer ticks counted down before the quiz moves on.
    */
   private final int MAX_DELAY = 20; // 2 segons
   /**
    * Questions per quiz. It is also the score for the top grade, and since points are hits / 2, a
    * full score gives 10 points.
    */
   private final int TOTAL_PREGUNTES_TEST = 20;
   private final boolean SHOW_PORTADA = true;

   /**
    * The quiz topic held in dificultat. TRIVIAL_INDETERMINAT shows the topic chooser; the other
    * two index the trivial array and MAX_PREGUNTES.
    */
   private final int TRIVIAL_INDETERMINAT = -1;
   private final int TRIVIAL_ANIMALS = 0;
   private final int TRIVIAL_PLANTES = 1;

   /**
    * playMusic picks one of these tracks at random each time the voice is switched on.
    */
   private final int[] MIDIS = { R.raw.estiu1, R.raw.estiu2, R.raw.estiu3, R.raw.hivern1,
                                 R.raw.hivern2, R.raw.hivern3, R.raw.primavera1, R.raw.primavera2,
                                 R.raw.primavera3, R.raw.tardor1, R.raw.tardor2, R.raw.tardor3 };

   /**
    * Holds this activity, used as the Context for intents and for reading assets in setIdioma.
    */
   private Activity activity = null;
   
   private MediaPlayer midiAudio = null;
   /**
    * Click sound, created once in initMediaPlayer and replayed with start(). It is played only
    * while a voice language is set.
    */
   private MediaPlayer botoAudio = null;
   private TextToSpeech textToSpeech = null;
   
   private TimerEx timer = null;
   private AppHandler handler = null; 
   private AppParams appParams = null;
   private SharedPreferences settings = null;
   
   /**
    * mainMenu is the root of the tree built by initTemari. cos is the node on screen; onKeyDown
    * moves it to its parent, and the click handlers in refreshBoto and refreshSatelit move it to a
    * child.
    */
   private Cos mainMenu = null;
   private Cos cos = null;
   private int screenWidth = 0;
   /**
    * sizeInPx[i] holds i dp converted to pixels for the display density held in SCALE. It is
    * filled once by initSizes.
    */
   private int[] sizeInPx = null;
   private float SCALE = 0;
   /**
    * Set from the synthesizer's init status in onInit. speak and stopSpeak do nothing while it is
    * false.
    */
   private boolean sintetizadorStatus = false;
   /**
    * True when the content is Catalan but the active voice is not Catalan. getAudio then looks in
    * the Catalan phonetic file first.
    */
   private boolean useFoneticaCatalana = false;
   
   private boolean showPolicies = true;
   
   /**
    * Voices that onInit found usable, in order. changeIdiomaSintetitzador cycles through this
    * order and then turns the voice off.
    */
   private Vector<Integer> idiomesDisponibles = null;
   private int idiomaSintetizador = IDIOMA_NODEFINIT;
   private int idioma = IDIOMA_ESPANYOL;

   /**
    * Quiz countdown in timer ticks. It is non-zero from an answer or topic click until the next
    * question is posted, and answer clicks only score while it is zero.
    */
   private int delay = 0;
   /**
    * Marks questions already asked in the current quiz. It is null until the first question, and
    * refreshBoto sets it back to null when a new quiz starts.
    */
   private boolean[] preguntesAnteriors = null;
   private int numPreguntes = 0;
   private int numEncerts = 0;
   private int dificultat = TRIVIAL_INDETERMINAT;
   
   /**
    * Set in onResume and cleared in onPause, so the quiz countdown pauses while the activity is
    * not in front.
    */
   private boolean appFocused = false;
   /**
    * Taps left on the version label before debugMode turns on. refresh sets it back to 10 on every
    * rebuild, so the taps must all fall on one screen.
    */
   private int infoClicks = 10;
   private boolean debugMode = false;
   
   private LinearLayout surface = null;
   private LinearLayout publiSurface = null;
   
   private ImageView btnApps = null;
   private ImageView btnShare = null;
   private ImageView btnFacebook = null;
   private ImageView btnInfo = null;
   private ImageView btnAudio = null;
   private ImageView btnConfig = null;
   private ImageView btnLanguage = null;
   
   /**
    * textos holds the screen texts, audio holds the spoken overrides, and audio_fonetica_ca holds
    * Catalan phonetic overrides. trivial holds one quiz file per topic. setIdioma fills all of
    * them.
    */
   private PropertiesEx textos = null;
   private PropertiesEx audio = null;
   private PropertiesEx audio_fonetica_ca = null;
   private PropertiesEx[] trivial = null;
   
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_naturals);
        activity = this;
        this.idiomesDisponibles = new Vector<Integer>();
        this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Default used only when no saved preference exists: a device language of "es" gives
        // Spanish, "ca" gives Catalan, and any other language falls back to Spanish.
        String idiomaActual = StringUtils.toLowerCase(getResources().getConfiguration().locale.getLanguage());
        int idiomaDefecte;
        if (idiomaActual.equals("es"))
        {
           idiomaDefecte = IDIOMA_ESPANYOL;
        }
        else
        {
           if (idiomaActual.equals("ca"))
           {
              idiomaDefecte = IDIOMA_CATALA;
           }
           else
           {
              idiomaDefecte = IDIOMA_ESPANYOL;
           }
        }         
        settings = getPreferences(MODE_PRIVATE);
        idiomaSintetizador = settings.getInt(SETTING_IDIOMA_SINTETITZADOR, idiomaDefecte);
        idioma = settings.getInt(SETTING_IDIOMA, idiomaDefecte);
        showPolicies = settings.getBoolean(SETTING_SHOW_POLICIES, true);
        // mainMenu is null on a new instance, so the tree is built once per activity object.
        if (mainMenu == null)
        {
           initTemari();
        }
        // Uses the display density so that getPixels can convert dp sizes to pixels.
        initSizes(getResources().getDisplayMetrics().density);
        initMediaPlayer();     
        // The array must exist before setIdioma, which fills both of its slots.
        this.trivial = new PropertiesEx[2];
        btnApps = findViewById(R.id.btnApps);
        btnShare = findViewById(R.id.btnShare);
        btnFacebook = findViewById(R.id.btnFacebook);
        btnInfo = findViewById(R.id.btnInfo);
        btnAudio = findViewById(R.id.btnAudio);
        btnConfig = findViewById(R.id.btnConfig);
        btnLanguage = findViewById(R.id.btnLanguage);
        // Placed after the button lookups because setIdioma sets btnLanguage's image, and before
        // refresh because refresh reads textos. It also starts the synthesizer, whose onInit
        // arrives later.
        setIdioma(idioma, idiomaSintetizador);
        btnLanguage.setOnClickListener(new OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
             changeIdioma();
          }
        });        
        btnAudio.setOnClickListener(new OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
             changeIdiomaSintetitzador();
          }
        });
        btnShare.setOnClickListener(new OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
             shareToSocialApps();
          }
        });        
        btnApps.setOnClickListener(new OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
             appParams.showNotyxApps();
          }
        });
        btnFacebook.setOnClickListener(new OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
             appParams.openUrl(NOTYX_FACEBOOK);
          }
        });        
        btnInfo.setOnClickListener(new OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
             openInfoActivity();
          }
        });
        btnConfig.setOnClickListener(new OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
             openConfigActivity();
          }
        });
        this.surface = findViewById(R.id.surface);
        this.publiSurface = findViewById(R.id.publiSurface);
        this.publiSurface.setVisibility(View.GONE);
        // appParams is configured and initialised here. The later refresh(true) needs it for
        // getAppVersionName, and the Apps and Facebook buttons need it as well.
        appParams = new AppParams(this, getPackageName());
        appParams.setDefaultBannerNetwork(0);
        appParams.setDeveloper("Demo Studio");
        appParams.setSurface(publiSurface);
        appParams.setShowPolicies(0);
        appParams.init();
        // The first render starts at the root. Its descriptions are spoken only if the synthesizer
        // has already reported success, which onInit sets asynchronously.
        cos = mainMenu;
        refresh(true);
        // The handler is created before the timer starts, because onTimer sends its messages
        // through the handler.
        handler = new AppHandler(this);
        timer = new TimerEx();
        timer.start(this, 100);
    }
    
    @Override
    public void onTimer(TimerEx timer)
    {
       // Counts down once per tick, and only while the activity is focused. The message is posted
       // only on the step that reaches zero; for example, delay 20 is posted on the 20th focused
       // tick.
       if (delay > 0 && appFocused)
       {
          delay--;
          if (delay == 0)
          {
             Message msg = handler.obtainMessage();
             Bundle bundle = new Bundle();

             bundle.putString("action", "TRIVIAL_NEXT");
             msg.setData(bundle);
             handler.sendMessage(msg);
          }
       }
    }    
    
    /**
     * The back key stops speech and goes up one level. It exits through appParams only at the root
     * or at a node without a parent. Other keys go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
       boolean result = false;
       if (keyCode == KeyEvent.KEYCODE_BACK)
       {
          stopSpeak();
          if (cos.getParent() != null && mainMenu != cos)
          {
             if (idiomaSintetizador != IDIOMA_NODEFINIT)
             {
                botoAudio.start();
             }
             cos = cos.getParent();
             // Cancels any pending quiz advance, so a countdown started inside the quiz cannot
             // post TRIVIAL_NEXT after leaving it.
             delay = 0;
             // appParams.showPopup runs whenever the user lands on the root or on a node that has
             // no parent.
             if (cos == mainMenu || cos.getParent() == null)
             {
                appParams.showPopup();
             }
             // false rebuilds the parent without reading its descriptions aloud again.
             refresh(false);
             Message msg = handler.obtainMessage();
             Bundle bundle = new Bundle();

             // moveScrollView scrolls by the offset saved on the parent in refreshBoto. This takes
             // the user back near the button they tapped.
             bundle.putString("action", "SCROLL_VIEW");
             msg.setData(bundle);
             handler.sendMessage(msg);
          }
          else
          {
             appParams.exit();
          }
          result = true;
       }
       else
       {
          result = super.onKeyDown(keyCode, event);
       }
       return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
      // The click sound plays whenever a child activity returns, for any result.
      super.onActivityResult(requestCode, resultCode, data);
      if (idiomaSintetizador != IDIOMA_NODEFINIT)
      {
         botoAudio.start();
      }
      if (resultCode != RETURN_NONE)
      {
         if (resultCode == RETURN_INIT_TTS)
         {
            // The synthesizer is rebuilt with the voice set to off. onInit then calls
            // setIdiomaSintetitzador with that off value, so speech stays off until the user
            // cycles the voice again.
            destroyTTS();
            setIdiomaSintetitzador(IDIOMA_NODEFINIT);
            initTextToSpeech();
         }
         else if (resultCode == RETURN_UPDATE)
         {
            openPackage(APP_PACKAGE);
         }
         else if (resultCode == RETURN_NEW_PACKAGE)
         {
            // The package id comes from appParams, so the store opens whichever package it
            // reports.
            openPackage(appParams.getNewPackage());
         }
         else if (resultCode == RETURN_FINISH)
         {
            finish();
         }
      }
    }
    
    @Override
    public void onDestroy()
    {
        // appParams, the timer, the synthesizer and both media players are released here. After
        // this, botoAudio must not be used.
        appParams.destroy();
        timer.stop();
        destroyTTS();
        destroyMediaPlayer();
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        appFocused = true;
        // Rebuilds the current node each time the activity returns to the front. Passing false
        // keeps the descriptions from being read again.
        refresh(false);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        appFocused = false;
    }
 
   @Override
   public void onHandle(AppParams appParams, String action, String data)
   {
      // Forwards every appParams callback as a handler message. "value" is added only when data is
      // non-empty; refresh(Bundle) handles INIT_PUBLICITAT and FINISH and ignores other actions.
      Message msg = handler.obtainMessage();
      Bundle b = new Bundle();
    
      b.putString("action", action);
      if (StringUtils.isNotEmpty(data))
      {
         b.putString("value", data);
      }
      msg.setData(b);      
      handler.sendMessage(msg);
   }
   
   /**
    * Fills the table only once, rounding half up. For example, with scale 1.5, entry 3 gives
    * (int)(4.5 + 0.5) = 5 and entry 1 gives 2. SCALE is updated on every call.
    */
   private void initSizes(Float scale)
   {
      this.SCALE = scale;
      if (this.sizeInPx == null)
      {
         this.sizeInPx = new int[MAX_SIZES];
         for (int i = 0; i < MAX_SIZES; i++)
         {
            this.sizeInPx[i] = (int)(i * scale + 0.5f);
         }
      }
   }
   
   private void playMusic()
   {
      // Stopping first ensures that only one music player exists at a time.
      stopMusic();
      midiAudio = MediaPlayer.create(getApplicationContext(), MIDIS[RandomEx.random(MIDIS.length)]);
      midiAudio.setVolume(0.2f, 0.2f);
      midiAudio.start();
   }
   
   private void stopMusic()
   {
      if (midiAudio != null)
      {
         midiAudio.stop();
         midiAudio.release();
         midiAudio = null;
      }
   }
   
   private void initMediaPlayer()
   {
      // Created once with the application context. destroyMediaPlayer releases it, and nothing
      // recreates it.
      botoAudio = MediaPlayer.create(getApplicationContext(), R.raw.boto);
      botoAudio.setVolume(1f, 1f);
   }
   
   private void initTextToSpeech()
   {
      // Synthesizer start-up is asynchronous. Until onInit runs, sintetizadorStatus keeps its
      // previous value and idiomesDisponibles stays as destroyTTS left it, which is empty.
      this.textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener()
      {
          public void onInit(int status)
          {
              if (status == TextToSpeech.SUCCESS)
              {
                 sintetizadorStatus = true;
                 idiomesDisponibles.clear();
                 // Spanish content offers only a Spanish voice. Catalan content offers Catalan
                 // first and then Spanish, so changeIdiomaSintetitzador cycles Catalan, Spanish,
                 // then off.
                 if (idioma == IDIOMA_ESPANYOL)
                 {
                    // A result of LANG_AVAILABLE or higher means the language is usable, with or
                    // without a matching country or variant.
                    if (textToSpeech.isLanguageAvailable(new Locale(CODI_IDIOMES[IDIOMA_ESPANYOL])) >= TextToSpeech.LANG_AVAILABLE)
                    {
                       idiomesDisponibles.add(IDIOMA_ESPANYOL);
                    }
                 }
                 else
                 {
                    if (textToSpeech.isLanguageAvailable(new Locale(CODI_IDIOMES[IDIOMA_CATALA])) >= TextToSpeech.LANG_AVAILABLE)
                    {
                       idiomesDisponibles.add(IDIOMA_CATALA);
                    }
                    if (textToSpeech.isLanguageAvailable(new Locale(CODI_IDIOMES[IDIOMA_ESPANYOL])) >= TextToSpeech.LANG_AVAILABLE)
                    {
                       idiomesDisponibles.add(IDIOMA_ESPANYOL);
                    }                
                 }
                 textToSpeech.setPitch(0.98f);
                 textToSpeech.setSpeechRate(0.90f);
                 if (idiomesDisponibles.isEmpty())
                 {
                    Toast.makeText(getApplicationContext(), "El sintetitzador no té disponible cap idioma", Toast.LENGTH_SHORT).show();               
                 }
                 // Checks the saved or requested voice against the new list. It falls back to the
                 // first available voice, or to off, and starts music if a voice is active.
                 setIdiomaSintetitzador(idiomaSintetizador);
              }
              else
              {
                 sintetizadorStatus = false;
              }
          }
      });
   }
   
   /**
    * Builds the fixed tree. The root has four children, the animal and plant chapters have five
    * each, and three further nodes have their own children. Only the trivial node has type
    * Cos.TRIVIAL and no drawable.
    */
   private void initTemari()
   {
      mainMenu = new Cos("Naturals", R.drawable.logo128, R.drawable.naturals, -1, null, null, Cos.CAPITOL);
      Cos essers = new Cos("Els animals", R.drawable.logo128, R.drawable.gat, -1, null, "essers_vius_descripcio", Cos.CAPITOL);
      Cos animals = new Cos("Els animals", R.drawable.logo128, R.drawable.cervol, -1, null, "animals_descripcio", Cos.CAPITOL);
      Cos plantes = new Cos("Les plantes", R.drawable.logo128, R.drawable.plantes, -1, null, "plantes_descripcio", Cos.CAPITOL);
      Cos trivial = new Cos("Trivial", R.drawable.logo128, -1, -1, null, "trivial_descripcio", Cos.TRIVIAL);
      Cos onViuen = new Cos("On viuen els animals", R.drawable.logo128, R.drawable.medis, -1, null, "on_viuen_descripcio", Cos.CAPITOL);
      Cos nodreixen = new Cos("Els animals es nodreixen", R.drawable.logo128, R.drawable.nodreixen, -1, null, "nodreixen_descripcio", Cos.CAPITOL);
      Cos relacionen = new Cos("Els animals es relacionen", R.drawable.logo128, R.drawable.relacionen, -1, null, "relacionen_descripcio", Cos.CAPITOL);
      Cos reprodueixen = new Cos("Els animals es reprodueixen", R.drawable.logo128, R.drawable.reprodueixen, -1, null, "reprodueixen_descripcio", Cos.CAPITOL);
      Cos aprofitem = new Cos("Les persones aprofitem els animals", R.drawable.logo128, R.drawable.aprofitem, -1, null, "aprofitem_descripcio", Cos.CAPITOL);
      Cos alimenten = new Cos("Els animals s'alimenten", R.drawable.logo128, R.drawable.alimenten, -1, null, "alimenten_descripcio", Cos.CAPITOL);
      Cos respiren = new Cos("Els animals respiren", R.drawable.logo128, R.drawable.respiren, -1, null, "respiren_descripcio", Cos.CAPITOL);
      Cos residus = new Cos("Els animals eliminen residus", R.drawable.logo128, R.drawable.residus, -1, null, "residus_descripcio", Cos.CAPITOL);
      Cos perceben = new Cos("Els animals perceben l'entorn", R.drawable.logo128, R.drawable.perceben, -1, null, "perceben_descripcio", Cos.CAPITOL);
      Cos desplacen = new Cos("Els animals es desplacen", R.drawable.logo128, R.drawable.desplacen, -1, null, "desplacen_descripcio", Cos.CAPITOL);
      Cos adapten = new Cos("Els animals s'adapten", R.drawable.logo128, R.drawable.adapten, -1, null, "adapten_descripcio", Cos.CAPITOL);
      Cos parts = new Cos("Les parts de les plantes", R.drawable.logo128, R.drawable.parts, -1, null, "parts_plantes_descripcio", Cos.CAPITOL);
      Cos arrel = new Cos("L'arrel", R.drawable.logo128, R.drawable.arrel, -1, null, "arrel_descripcio", Cos.CAPITOL);
      Cos tija = new Cos("La tija", R.drawable.logo128, R.drawable.tija, -1, null, "tija_descripcio", Cos.CAPITOL);
      Cos fulles = new Cos("Les fulles", R.drawable.logo128, R.drawable.fulles, -1, null, "fulles_descripcio", Cos.CAPITOL);
      Cos flors = new Cos("Flors, fruits i llavors", R.drawable.logo128, R.drawable.flors, -1, null, "flors_descripcio", Cos.CAPITOL);
      Cos alimentenPlantes = new Cos("Les plantes es nodreixen", R.drawable.logo128, R.drawable.alimenten_plantes, -1, null, "nodreixen_plantes_descripcio", Cos.CAPITOL);
      Cos plantesRelacionen = new Cos("Les plantes es relacionen", R.drawable.logo128, R.drawable.relacionen_plantes, -1, null, "relacionen_plantes_descripcio", Cos.CAPITOL);
      Cos plantesReprodueixen = new Cos("Les plantes es reprodueixen", R.drawable.logo128, R.drawable.reprodueixen_plantes, -1, null, "reprodueixen_plantes_descripcio", Cos.CAPITOL);
      Cos plantesAprofitem = new Cos("Els animals aprofitem les plantes", R.drawable.logo128, R.drawable.aprofitem_plantes, -1, null, "aprofitem_plantes_descripcio", Cos.CAPITOL);
      Cos conreus = new Cos("Conreus", R.drawable.logo128, R.drawable.conreus, -1, null, "conreus_descripcio", Cos.CAPITOL);
      mainMenu.addSatelits(essers, animals, plantes, trivial);
      animals.addSatelits(onViuen, nodreixen, relacionen, reprodueixen, aprofitem);
      plantes.addSatelits(parts, alimentenPlantes, plantesRelacionen, plantesReprodueixen, plantesAprofitem);
      parts.addSatelits(arrel, tija, fulles, flors);
      nodreixen.addSatelits(alimenten, respiren, residus);
      relacionen.addSatelits(perceben, desplacen, adapten);
      plantesAprofitem.addSatelits(conreus);
   }
   
   private void destroyTTS()
   {
      // Also works when no synthesizer exists. The list is cleared so that setIdiomaSintetitzador
      // cannot pick a voice until the next onInit fills it again.
      if (this.textToSpeech != null)
      {
         this.textToSpeech.stop();
         this.textToSpeech.shutdown();
      }
      this.textToSpeech = null;
      this.idiomesDisponibles.clear();
   }
   
   private void destroyMediaPlayer()
   {
      // After this, botoAudio is released but still referenced. Nothing may call start() on it.
      stopMusic();
      botoAudio.stop();
      botoAudio.release();
   }
   
   private String getText(String key)
   {
      return this.textos.getProperty(key);
   }
   
   private String getText(String key, int index)
   {
      // The index is appended directly to the prefix; for example, "arrel_descripcio" and 2 give
      // the key "arrel_descripcio2". refresh stops its loop at the first index where all four
      // lookups return null.
      key = key + index;
      return StringUtils.notEmpty(this.textos.getProperty(key, null));
   }

   private String getTitol(String key, int index)
   {
      // For example, "tija_descripcio" and 1 give the key "tija_descripcio1_TITLE". refreshBoto
      // uses index 1 as the button label.
      key = key + index + "_TITLE";
      return StringUtils.notEmpty(this.textos.getProperty(key));
   }

   private String getSubtitol(String key, int index)
   {
      key = key + index + "_SUBTITLE";
      return StringUtils.notEmpty(this.textos.getProperty(key), null);
   }

   private String getImage(String key, int index)
   {
      key = key + index + "_IMAGE";
      return StringUtils.notEmpty(this.textos.getProperty(key), null);
   }
   
   private String getPeuImage(String key, int index)
   {
      key = key + index + "_IMAGE_DESC";
      return StringUtils.notEmpty(this.textos.getProperty(key), null);
   }
   
   /**
    * Uses the same key as getText(key, index). A spoken override is taken from the phonetic file,
    * then from audio, and the displayed text is the last fallback. The phonetic file is used only
    * when useFoneticaCatalana is set.
    */
   private String getAudio(String key, int index)
   {
      key = key + index;
      String res = null;
      if (useFoneticaCatalana && this.audio_fonetica_ca != null)
      {
         res = this.audio_fonetica_ca.getProperty(key, null);
         if (StringUtils.isEmpty(res))
         {
            res = this.audio.getProperty(key, null);
         }
         if (StringUtils.isEmpty(res))
         {
            res = this.textos.getProperty(key, null);
         }
      }
      else
      {
         res = this.audio.getProperty(key, null);
         if (StringUtils.isEmpty(res))
         {
            res = this.textos.getProperty(key, null);
         }
      }
      return StringUtils.notEmpty(res);
   }
   
   /**
    * dificultat must already be TRIVIAL_ANIMALS or TRIVIAL_PLANTES. With TRIVIAL_INDETERMINAT
    * (-1), the array index would be out of range.
    */
   private String getPregunta(int pregunta)
   {
      String key = "pregunta_" + pregunta;
      return StringUtils.notEmpty(this.trivial[dificultat].getProperty(key), null);
   }
   
   private String getResposta(int pregunta, int resposta)
   {
      String key = "pregunta_" + pregunta + "_resposta_" + resposta;
      String value = this.trivial[dificultat].getProperty(key);
      // A correct answer is stored with a prefix that ends in ':'. The text after the first colon
      // is returned. When there is no colon, copying starts at 0, so a value such as "x:Gat"
      // yields "Gat" and "Gos" yields "Gos".
      int colonPos = StringUtils.charPos(value, ':', 0, false);
      return StringUtils.notEmpty(StringUtils.copy(value, colonPos + 1, -1));
   }
   
   /**
    * An answer counts as correct only if its value contains a colon. isRespostaCorrecta and
    * getResposta share this rule, so they must change together.
    */
   private boolean isRespostaCorrecta(int pregunta, int resposta)
   {
      String key = "pregunta_" + pregunta + "_resposta_" + resposta;
      String value = StringUtils.notEmpty(this.trivial[dificultat].getProperty(key), null);
      int colonPos = StringUtils.charPos(value, ':', 0, false);
      return (colonPos != -1);
   }
   
   /**
    * Returns the first answer from 1 to 4 that has a colon, counting from 1. If none has one, it
    * returns 1. refreshTrivial subtracts 1 to get the button index.
    */
   private int getRespostaCorrecta(int pregunta)
   {
      int res = 1; // Per defecte
      if (isRespostaCorrecta(pregunta, 1))
      {
         res = 1;
      }
      else if (isRespostaCorrecta(pregunta, 2))
      {
         res = 2;
      }
      else if (isRespostaCorrecta(pregunta, 3))
      {
         res = 3;
      }
      else if (isRespostaCorrecta(pregunta, 4))
      {
         res = 4;
      }
      return res;
   }
   
   private Cos getCos(String id)
   {
      // Falls back to the root when no node matches the id, so the result is never null.
      Cos res = mainMenu.searchSatelit(id);
      if (res == null)
      {
         res = mainMenu;
      }
      return res;
   }
   
   private int getPixels(final int DP)
   {
      int res = 0;
      // Table lookup for 0 to 199 dp. Other values use the same rounding formula; for example, 250
      // dp at scale 2 gives (int)(500 + 0.5) = 500.
      if (DP >= 0 && DP < 200)
      {
         res = this.sizeInPx[DP];
      }
      else
      {
         res = (int)(DP * this.SCALE + 0.5f);
      }
      return res;
   }
   
   private void exit()
   {
      // Saves before finishing, so a cleared showPolicies flag persists only when the app leaves
      // through this path.
      saveConfig();
      finish();
   }
   
   private void saveConfig()
   {
      // Only the policies flag is written here. setIdioma and changeIdiomaSintetitzador save the
      // language settings when they change.
      SharedPreferences.Editor editor = settings.edit();
      editor.putBoolean(SETTING_SHOW_POLICIES, this.showPolicies);
      editor.commit();
   }
   
   private void shareToSocialApps()
   {
      if (idiomaSintetizador != IDIOMA_NODEFINIT)
      {
         botoAudio.start();
      }
      String text = getResources().getString(R.string.share);
      // Replaces the #LINK# placeholder in the share string resource with the store page address
      // before handing the text to the share helper.
      text = StringUtils.substString(text, "#LINK#", GOOGLE_PLAY, (byte) 1, 0, true);
      AppUtils.shareToSocialApps(this, getResources().getString(R.string.app_name), text);
   }
   
   private void setIdiomaSintetitzador(int idiomaSintetizador)
   {
      
      // Checks the request against the available list. For example, with list [CA, ES] a request
      // for ES stays ES; with [ES] a request for CA becomes ES; with an empty list any request
      // becomes off.
      if (idiomaSintetizador != IDIOMA_NODEFINIT &&
          !this.idiomesDisponibles.contains(idiomaSintetizador))
      {
         if (this.idiomesDisponibles.size() > 0)
         {
            idiomaSintetizador = this.idiomesDisponibles.get(0);
         }
         else
         {
            idiomaSintetizador = IDIOMA_NODEFINIT;
         }
      }
      this.idiomaSintetizador = idiomaSintetizador;
      // Applies the voice only when a voice is chosen and a synthesizer exists. Otherwise only the
      // button icon changes. useFoneticaCatalana is recalculated only on this branch.
      if (!(idiomaSintetizador == IDIOMA_NODEFINIT || textToSpeech == null))
      {
         useFoneticaCatalana = false;
         this.textToSpeech.setLanguage(new Locale(CODI_IDIOMES[idiomaSintetizador]));
         if (idioma == IDIOMA_CATALA && idiomaSintetizador != IDIOMA_CATALA)
         {
            useFoneticaCatalana = true;
         }

         if (idiomaSintetizador == IDIOMA_ESPANYOL)
         {
            btnAudio.setImageResource(R.drawable.audio_es);
         }
         else if (idiomaSintetizador == IDIOMA_CATALA)
         {
            btnAudio.setImageResource(R.drawable.audio_ca);
         }
         else
         {
            btnAudio.setImageResource(R.drawable.audio2);
         }
         // Background music starts every time a voice is applied, including from onInit.
         // changeIdiomaSintetitzador stops it beforehand, so at most one track plays.
         playMusic();
      }
      else
      {
         btnAudio.setImageResource(R.drawable.audio2);
      }
   }
   
   private void setIdioma(int idioma, int idiomaSintetizador)
   {
      this.idioma = idioma;
      this.idiomaSintetizador = idiomaSintetizador;
      // The lowercased code becomes the app locale; for example, "ES" becomes "es". Resource
      // strings such as R.string.share then follow the chosen language.
      String pais = StringUtils.toLowerCase(CODI_IDIOMES[this.idioma]);
      Locale locale = new Locale(pais);
      Locale.setDefault(locale);
      Configuration config = new Configuration();
      config.locale = locale;
      getBaseContext().getResources().updateConfiguration(config, null);      
      // The synthesizer is restarted because onInit builds the voice list from the new idioma.
      destroyTTS();
      initTextToSpeech();
      AssetManager assetManager = activity.getAssets();
      try
      {
         // audio_fonetica_ca is loaded only for Catalan, and it is not cleared for Spanish.
         // getAudio reads it only when useFoneticaCatalana is true, which requires idioma to be
         // Catalan.
         if (this.idioma == IDIOMA_ESPANYOL)
         {
            btnLanguage.setImageResource(R.drawable.es);
            this.textos = new PropertiesEx(assetManager.open("textos_es.properties"), false, new ErrorEx());
            this.audio = new PropertiesEx(assetManager.open("audio_es.properties"), false, new ErrorEx());
            this.trivial[TRIVIAL_PLANTES] = new PropertiesEx(assetManager.open("trivial_plantes_es.properties"), false, new ErrorEx());
            this.trivial[TRIVIAL_ANIMALS] = new PropertiesEx(assetManager.open("trivial_animals_es.properties"), false, new ErrorEx());
         }
         else
         {
            btnLanguage.setImageResource(R.drawable.cat);
            this.textos = new PropertiesEx(assetManager.open("textos_ca.properties"), false, new ErrorEx());
            this.audio = new PropertiesEx(assetManager.open("audio_ca.properties"), false, new ErrorEx());
            this.audio_fonetica_ca = new PropertiesEx(assetManager.open("audio_fonetica_ca.properties"), false, new ErrorEx());
            this.trivial[TRIVIAL_PLANTES] = new PropertiesEx(assetManager.open("trivial_plantes_ca.properties"), false, new ErrorEx());
            this.trivial[TRIVIAL_ANIMALS] = new PropertiesEx(assetManager.open("trivial_animals_ca.properties"), false, new ErrorEx());
         }
      }
      catch(IOException e)
      {
         // Si no es poden llegir els fitxers, es continua igualment
      }
      // Both settings are saved here, as given. onInit may still replace the voice with an
      // available one later.
      SharedPreferences.Editor editor = settings.edit();
      editor.putInt(SETTING_IDIOMA, this.idioma);
      editor.putInt(SETTING_IDIOMA_SINTETITZADOR, this.idiomaSintetizador);
      editor.commit();
   }
   
   /**
    * Switches between Spanish and Catalan and sets the voice to match. refresh(true) redraws the
    * current node with the new texts and reads them aloud when the voice is on.
    */
   private void changeIdioma()
   {
      if (this.idioma == IDIOMA_ESPANYOL)
      {
         setIdioma(IDIOMA_CATALA, IDIOMA_CATALA);
      }
      else
      {
         setIdioma(IDIOMA_ESPANYOL, IDIOMA_ESPANYOL);
      }
      refresh(true);
   }
   
   private void changeIdiomaSintetitzador()
   {
      // Cycles to the voice after the current one in idiomesDisponibles, and then to off. With
      // [CA, ES]: off gives index 0 (CA), CA gives 0+1=1 (ES), and ES gives 2, which is not below
      // 2, so the voice turns off.
      int itemSelected = IDIOMA_NODEFINIT;
      stopMusic();
      if (this.idiomaSintetizador != IDIOMA_NODEFINIT)
      {
         // The click plays according to the voice that was active before the change.
         botoAudio.start();
      }
      if (this.textToSpeech != null)
      {
         if (this.idiomesDisponibles.isEmpty())
         {
            Toast.makeText(getApplicationContext(), "El sintetitzador no té disponible cap idioma", Toast.LENGTH_SHORT).show();         
         }
         stopSpeak();
         if (this.idiomaSintetizador != IDIOMA_NODEFINIT)
         {
            // If the current voice is not in the list, indexOf returns -1, so the index becomes 0
            // and the first available voice is chosen.
            itemSelected = this.idiomesDisponibles.indexOf(this.idiomaSintetizador) + 1;
         }
         if (itemSelected < this.idiomesDisponibles.size())
         {
            this.idiomaSintetizador = this.idiomesDisponibles.get(itemSelected);
         }
         else
         {
            this.idiomaSintetizador = IDIOMA_NODEFINIT;
         }
         setIdiomaSintetitzador(this.idiomaSintetizador);
         SharedPreferences.Editor editor = settings.edit();
         editor.putInt(SETTING_IDIOMA_SINTETITZADOR, this.idiomaSintetizador);
         editor.commit();
         refresh(true);
      }
      else
      {
         // With no synthesizer object, the voice is only switched off in memory. It is not saved,
         // and the screen is not refreshed.
         this.idiomaSintetizador = IDIOMA_NODEFINIT;
      }
   }
   
   private void openInfoActivity()
   {
      if (idiomaSintetizador != IDIOMA_NODEFINIT)
      {
         botoAudio.start();
      }
      Intent intent = new Intent(activity, InfoActivity.class);
      startActivityForResult(intent, RETURN_NONE);
   }
   
   private void openPackage(String app)
   {
      startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + app)));
   }
   
   private void openUpdateActivity(boolean required)
   {
      Bundle b = new Bundle();

      // The extra key is read as spelled here. A required update is started with request code
      // RETURN_FINISH, but onActivityResult acts only on the result code the child returns.
      b.putBoolean("updateRequiered", required);
      Intent intent = new Intent(activity, UpdateActivity.class);
      intent.putExtras(b);
      if (required)
      {
         startActivityForResult(intent, RETURN_FINISH);
      }
      else
      {
         startActivityForResult(intent, RETURN_NONE);
      }
   }
   
   private void openConfigActivity()
   {
      if (idiomaSintetizador != IDIOMA_NODEFINIT)
      {
         botoAudio.start();
      }
      stopSpeak();
      Intent intent = new Intent(activity, ConfigActivity.class);
      startActivityForResult(intent, RETURN_NONE);
   }
   
   private void openPolicies()
   {
      Intent intent = new Intent(activity, PoliciesActivity.class);
      startActivityForResult(intent, RETURN_NONE);
   }
   
   private void speak(String s)
   {
      // QUEUE_ADD queues each text behind the ones before it, so the description blocks in refresh
      // are spoken in order. The null check skips blocks that have no text.
      if (this.textToSpeech != null && sintetizadorStatus && s != null)
      {
         this.textToSpeech.speak(s, TextToSpeech.QUEUE_ADD, null);
      }
   }
   
   private void stopSpeak()
   {
      if (this.textToSpeech != null && sintetizadorStatus)
      {
         this.textToSpeech.stop();
      }
   }
   
   private void moveScrollView()
   {
      ScrollView scroll_cos = findViewById(R.id.scroll_cos);
      // scrollBy moves relative to the current position. This restores the offset that refreshBoto
      // saved on cos before the user went down a level.
      scroll_cos.scrollBy(0, cos.getDesplY());
   }
   
   /**
    * Has three stages chosen from the quiz state: the topic chooser while dificultat is unset, a
    * question while fewer than TOTAL_PREGUNTES_TEST have been asked, and the score screen after
    * that.
    */
   private void refreshTrivial()
   {
      stopSpeak();
      if (dificultat == TRIVIAL_INDETERMINAT)
      {
         surface.removeAllViews();
         LayoutInflater.from(getApplicationContext()).inflate(R.layout.trivial_dificultat, surface, true);
         final LinearLayout btnCapitolAnimals = findViewById(R.id.btnCapitolAnimals);
         final LinearLayout btnCapitolPlantes = findViewById(R.id.btnCapitolPlantes);
         btnCapitolAnimals.setOnClickListener(new OnClickListener()
         {
           @Override
           public void onClick(View v)
           {
              // Choosing a topic only starts the countdown. The first question appears when
              // onTimer posts TRIVIAL_NEXT.
              btnCapitolAnimals.setBackgroundResource(R.drawable.grid_border_rodo_ok);
              dificultat = TRIVIAL_ANIMALS;
              delay = MAX_DELAY;
           }
         });  
         btnCapitolPlantes.setOnClickListener(new OnClickListener()
           {
             @Override
             public void onClick(View v)
             {
                btnCapitolPlantes.setBackgroundResource(R.drawable.grid_border_rodo_ok);
                dificultat = TRIVIAL_PLANTES;
                delay = MAX_DELAY;
             }
           });  
      }
      else if (numPreguntes < TOTAL_PREGUNTES_TEST)
      {
         // Incremented first, so the question label counts from 1.
         numPreguntes++;
         final int MAX_PREGUNTES_TRIVIAL = MAX_PREGUNTES[dificultat];
         if (preguntesAnteriors == null)
         {
            preguntesAnteriors = new boolean[MAX_PREGUNTES_TRIVIAL];
            for (int i = 0; i < MAX_PREGUNTES_TRIVIAL; i++)
            {
               preguntesAnteriors[i] = false;
            }
         }
         // Draws again until it finds an unused question. With 20 questions drawn from 86 or 93, a
         // free slot always remains.
         int rnd = RandomEx.random(MAX_PREGUNTES_TRIVIAL);
         while (preguntesAnteriors[rnd])
         {
            rnd = RandomEx.random(MAX_PREGUNTES_TRIVIAL);
         }
         preguntesAnteriors[rnd] = true;
         // Converts the answer number, which counts from 1, into an index into btnRespostes.
         final int respostaCorrecta = getRespostaCorrecta(rnd) - 1;
         final String ePregunta = numPreguntes + ".- " + getPregunta(rnd);
         final String[] eResposta =
         {
           getResposta(rnd, 1),
           getResposta(rnd, 2),
           getResposta(rnd, 3),
           getResposta(rnd, 4)
         };
         surface.removeAllViews();
         LayoutInflater.from(getApplicationContext()).inflate(R.layout.trivial, surface, true);
         LinearLayout fonsPanel = findViewById(R.id.fonsPanel);
         // Background chosen from the question number modulo 4; for example, question 37 gives 1
         // and the fons2 background.
         rnd = rnd % 4; 
         if (rnd == 0)
         {
            fonsPanel.setBackgroundResource(R.drawable.fons1);
         }
         if (rnd == 1)
         {
            fonsPanel.setBackgroundResource(R.drawable.fons2);
         }
         if (rnd == 2)
         {
            fonsPanel.setBackgroundResource(R.drawable.fons3);
         }
         if (rnd == 3)
         {
            fonsPanel.setBackgroundResource(R.drawable.fons4);
         }
         final LinearLayout[] btnRespostes =
         {
           findViewById(R.id.btnResposta1),
           findViewById(R.id.btnResposta2),
           findViewById(R.id.btnResposta3),
           findViewById(R.id.btnResposta4)
         };
         TextView pregunta = findViewById(R.id.ePregunta);
         pregunta.setText(ePregunta);
         final TextView[] resposta =
         {
           findViewById(R.id.eResposta1),
           findViewById(R.id.eResposta2),
           findViewById(R.id.eResposta3),
           findViewById(R.id.eResposta4)
         };
         for (int i = 0; i < 4; i++)
         {
            // Answers whose text is null hide their button, so a question can offer fewer than
            // four choices.
            if (eResposta[i] != null)
            {
               btnRespostes[i].setVisibility(View.VISIBLE);
               resposta[i].setText(eResposta[i]);
            }
            else
            {
               btnRespostes[i].setVisibility(View.GONE);
            }
            final int index = i;
            btnRespostes[i].setOnClickListener(new OnClickListener()
            {
              @Override
              public void onClick(View v)
              {
                 // Scores only the first click, while delay is zero. A wrong pick marks both the
                 // chosen button and the correct one. Every click restarts the countdown, so later
                 // clicks never score and only delay the next question.
                 if (delay == 0)
                 {
                    if (respostaCorrecta != index)
                    {
                       btnRespostes[index].setBackgroundResource(R.drawable.grid_border_rodo_error);
                       btnRespostes[respostaCorrecta].setBackgroundResource(R.drawable.grid_border_rodo_ok);
                    }
                    else
                    {
                       btnRespostes[index].setBackgroundResource(R.drawable.grid_border_rodo_ok);
                       numEncerts++;
                    }
                 }
                 delay = MAX_DELAY;     
              }
            });             
         }
      }
      else
      {
         surface.removeAllViews();
         LayoutInflater.from(getApplicationContext()).inflate(R.layout.trivial_final, surface, true);
         TextView eResultat = findViewById(R.id.eResultat);
         TextView ePunts = findViewById(R.id.ePunts);
         String result = null;
         // Grades by hits: 20 gives the top grade, 15 to 19 the next, 11 to 14 the next, exactly
         // 10 a pass, 0 the lowest, and 1 to 9 a fail. Every value from 0 to 20 matches one
         // branch.
         if (numEncerts == TOTAL_PREGUNTES_TEST)
         {
            result = getResources().getString(R.string.excelent);
         }
         else if (numEncerts > 14)
         {
            result = getResources().getString(R.string.notable);
         }
         else if (numEncerts > 10)
         {
            result = getResources().getString(R.string.be);
         }
         else if (numEncerts == 10)
         {
            result = getResources().getString(R.string.aprobat);
         }
         else if (numEncerts == 0)
         {
            result = getResources().getString(R.string.deficient);
         }
         else if (numEncerts < 10)
         {
            result = getResources().getString(R.string.suspes);
         }
         // Points are hits / 2 on a 0 to 10 scale; for example, 13 hits give 6.5. The singular
         // unit is used only for exactly 1.0, which is 2 hits.
         double punts = numEncerts / 2.0;
         result = StringUtils.substString(result, "#PUNTS#", NumberToString.toString(punts), (byte) 1, 0, true);
         eResultat.setText(result);
         if (punts == 1.0)
         {
            ePunts.setText(NumberToString.toString(punts) + " " + getResources().getString(R.string.punt));
         }
         else
         {
            ePunts.setText(NumberToString.toString(punts) + " " + getResources().getString(R.string.punts));
         }
      }
   }
   
   /**
    * Rebuilds the node view from cos. When canviSurface is true and a voice is set, each
    * description block is also spoken as it is added.
    */
   private void refresh(boolean canviSurface)
   {
      stopSpeak();
      infoClicks = 10;
      TextView tvVersion = findViewById(R.id.tvVersion);
      if (this.cos == this.mainMenu)
      {
         tvVersion.setVisibility(View.VISIBLE);
         tvVersion.setText(getResources().getString(R.string.app_name) + " " + appParams.getAppVersionName());
         // Tapping the version label 10 times within one rebuilt screen turns debugMode on. From
         // then on, every tap shows appParams' variables.
         tvVersion.setOnClickListener(new OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               infoClicks--;
               if (infoClicks == 0)
               {
                  debugMode = true;
               }
               if (debugMode)
               {
                  appParams.showVariables();
               }
            }
         });
      }
      else
      {
         tvVersion.setVisibility(View.GONE);
      }
      surface.removeAllViews();
      LayoutInflater.from(getApplicationContext()).inflate(R.layout.cos_estelar, surface, true);
      LinearLayout surface_satelits = findViewById(R.id.surface_satelits);
      ScrollView scroll_cos = findViewById(R.id.scroll_cos);
      TextView cos_nom = findViewById(R.id.cos_nom);
      ImageView cos_drawable = findViewById(R.id.cos_drawable);
      LinearLayout surface_descripcions = findViewById(R.id.surface_descripcions);
      if (cos.getNomId() != -1)
      {
         cos_nom.setText(cos.getNomId());
      }
      else
      {
         cos_nom.setVisibility(View.GONE);
      }
      if (cos.haveDescripcions())
      {
         surface_descripcions.setVisibility(View.VISIBLE);
         surface_descripcions.removeAllViews();
         String cos_descripcio = getText(cos.getDescripcionsKey(), 1);
         String cos_titol = getTitol(cos.getDescripcionsKey(), 1);
         String cos_subtitol = getSubtitol(cos.getDescripcionsKey(), 1);
         String cos_image = getImage(cos.getDescripcionsKey(), 1);
         String cos_peu_image = getPeuImage(cos.getDescripcionsKey(), 1);
         int index = 1;
         // Blocks are read from index 1 upward. The loop continues while any text, title, subtitle
         // or image exists for the index, and stops at the first gap. Each empty field hides its
         // own sub-layout.
         while (cos_descripcio != null || cos_titol != null || cos_subtitol != null || cos_image != null)
         {
            LayoutInflater.from(getApplicationContext()).inflate(R.layout.descripcio, surface_descripcions, true);
            final String audio = getAudio(cos.getDescripcionsKey(), index);
            TextView s_cos_descripcio = findViewById(R.id.cos_descripcio);
            TextView s_cos_titol = findViewById(R.id.cos_titol);
            TextView s_cos_subtitol = findViewById(R.id.cos_subtitol);
            ImageView s_cos_image = findViewById(R.id.cos_image);
            LinearLayout s_cos_image_layout = findViewById(R.id.cos_image_layout);
            LinearLayout s_cos_titol_layout = findViewById(R.id.cos_titol_layout);
            LinearLayout s_cos_subtitol_layout = findViewById(R.id.cos_subtitol_layout);
            LinearLayout s_separa_titol_layout = findViewById(R.id.separa_titol_layout);
            LinearLayout s_cos_descripcio_layout = findViewById(R.id.cos_descripcio_layout);
            LinearLayout s_cos_peu_imatge_layout = findViewById(R.id.cos_peu_imatge_layout);
            TextView s_cos_peu_imatge = findViewById(R.id.cos_peu_imatge);
            s_cos_descripcio.setText(cos_descripcio);
            if (cos_descripcio == null || cos_descripcio.isEmpty())
            {
               s_cos_descripcio_layout.setVisibility(View.GONE);
            }
            s_cos_titol.setText(cos_titol);
            if (cos_titol == null || cos_titol.isEmpty())
            {
               s_cos_titol_layout.setVisibility(View.GONE);
            }
            s_cos_subtitol.setText(cos_subtitol);
            if (cos_subtitol == null || cos_subtitol.isEmpty())
            {
               s_cos_subtitol_layout.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(cos_image))
            {
               s_cos_image.setImageResource(AppUtils.getResourceId(this, "drawable", cos_image));
            }
            else
            {
               s_cos_image_layout.setVisibility(View.GONE);
               s_separa_titol_layout.setVisibility(View.GONE);
            }
            s_cos_peu_imatge.setText(cos_peu_image);
            if (cos_peu_image == null || cos_peu_image.isEmpty())
            {
               s_cos_peu_imatge_layout.setVisibility(View.GONE);
            }
            // The ids are cleared because findViewById returns the first view with a given id.
            // Without clearing, the next inflated block would be looked up and filled in this
            // block's place.
            s_cos_descripcio.setId(0);
            s_cos_titol.setId(0);
            s_cos_subtitol.setId(0);
            s_cos_image.setId(0);
            s_cos_image_layout.setId(0);
            s_cos_titol_layout.setId(0);
            s_cos_subtitol_layout.setId(0);
            s_cos_descripcio_layout.setId(0);
            s_separa_titol_layout.setId(0);
            s_cos_peu_imatge_layout.setId(0);
            s_cos_peu_imatge.setId(0);
            if (idiomaSintetizador != IDIOMA_NODEFINIT && canviSurface)
            {
               speak(audio);
            }
            index++;
            cos_descripcio = getText(cos.getDescripcionsKey(), index);
            cos_titol = getTitol(cos.getDescripcionsKey(), index);
            cos_subtitol = getSubtitol(cos.getDescripcionsKey(), index);
            cos_image = getImage(cos.getDescripcionsKey(), index);
            cos_peu_image = getPeuImage(cos.getDescripcionsKey(), index);
         }
      }
      else
      {
         surface_descripcions.setVisibility(View.GONE);
      }
      if (cos.getDrawableId() != -1)
      {
         cos_drawable.setImageResource(cos.getDrawableId());
         // Stretches the image to screen width and keeps its aspect ratio with integer arithmetic;
         // for example, a 400 x 300 drawable on a 1080-pixel screen gets height 300 * 1080 / 400 =
         // 810.
         cos_drawable.getLayoutParams().width = screenWidth;
         cos_drawable.getLayoutParams().height = cos_drawable.getDrawable().getIntrinsicHeight() * screenWidth /
                                                 cos_drawable.getDrawable().getIntrinsicWidth();
      }
      Enumeration<Cos> enumCos = cos.getSatelits().elements();
      while (enumCos.hasMoreElements())
      {
         final Cos satelit = enumCos.nextElement();
         // Chapter and quiz children become buttons that save scroll position and visited state.
         // Other children use the satellite layout.
         if (satelit.getTipus() != Cos.CAPITOL && satelit.getTipus() != Cos.TRIVIAL)
         {
            refreshSatelit(surface_satelits, satelit);
         }
         else
         {
            refreshBoto(scroll_cos, surface_satelits, satelit);
         }
      }
   }
   
   /**
    * Adds one button per child. The visited state changes its background, and its label is the
    * title of the child's first description block.
    */
   private void refreshBoto(final ScrollView scroll_cos, LinearLayout parent, final Cos satelit)
   {
      LayoutInflater.from(getApplicationContext()).inflate(R.layout.boto, parent, true);
      LinearLayout surface_boto = findViewById(R.id.surface_boto);
      ImageView boto_drawable = findViewById(R.id.boto_drawable);
      TextView boto_text = findViewById(R.id.boto_text);
      if (satelit.getVisitat())
      {
         surface_boto.setBackgroundResource(R.drawable.grid_border_rodo2_visitat);
      }
      else
      {
         surface_boto.setBackgroundResource(R.drawable.grid_border_rodo2);
      }
      if (satelit.getIconId() != -1)
      {
         boto_drawable.setImageResource(satelit.getIconId());
      }
      else
      {
         boto_drawable.setVisibility(View.GONE);
      }
      boto_text.setText(getTitol(satelit.getDescripcionsKey(), 1));
      surface_boto.setOnClickListener(new OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
           // Saves the parent's scroll position before leaving, so that the back key can restore
           // it through moveScrollView.
           Cos cosAnterior = satelit.getParent();
           if (cosAnterior != null)
           {
              cosAnterior.setDesplY(scroll_cos.getScrollY());
           }
           cos = satelit;
           cos.setDesplY(0);
           cos.setVisitat(true);
           if (idiomaSintetizador != IDIOMA_NODEFINIT)
           {
              botoAudio.start();
           }
           // Entering the quiz clears all quiz state and shows the topic chooser instead of the
           // usual node view.
           if (cos.getTipus() == Cos.TRIVIAL)
           {
              preguntesAnteriors = null;
              numPreguntes = 0;
              numEncerts = 0;
              dificultat = TRIVIAL_INDETERMINAT;
              refreshTrivial();
           }
           else
           {
              refresh(true);
           }
        }
      });    
      // Cleared for the same reason as in refresh, so that the next button's lookups find its own
      // views.
      surface_boto.setId(0);
      boto_drawable.setId(0);
      boto_text.setId(0);
   }   
    
   private void refreshSatelit(LinearLayout parent, final Cos satelit)
   {
      LayoutInflater.from(getApplicationContext()).inflate(R.layout.satelits, parent, true);
      LinearLayout surface_satelit = findViewById(R.id.surface_satelit);
      ImageView satelit_drawable = findViewById(R.id.satelit_drawable);
      TextView satelit_nom = findViewById(R.id.satelit_nom);
      TextView satelit_breu_descripcio = findViewById(R.id.satelit_breu_descripcio);
      if (satelit.getDrawableId() != -1)
      {
         satelit_drawable.setImageResource(satelit.getDrawableId());
      }
      else
      {
         satelit_drawable.setVisibility(View.GONE);
      }
      if (satelit.getNomId() != -1)
      {
         satelit_nom.setText(satelit.getNomId());
      }
      else
      {
         satelit_nom.setVisibility(View.GONE);
      }
      if (satelit.haveBreuDescripcio())
      {
         satelit_breu_descripcio.setText(getText(satelit.getBreuDescripcioKey()));
      }
      else
      {
         satelit_breu_descripcio.setVisibility(View.GONE);
      }
      final int px = getPixels(1);
      satelit_drawable.getLayoutParams().width = px;
      satelit_drawable.getLayoutParams().height = px;
      // Unlike refreshBoto, this click does not save the scroll position or mark the node as
      // visited.
      surface_satelit.setOnClickListener(new OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
           cos = satelit;
           if (idiomaSintetizador != IDIOMA_NODEFINIT)
           {
              botoAudio.start();
           }
           refresh(true);
        }
      });
      // The ids are cleared so the next inflated satellite's findViewById calls find its own
      // views.
      surface_satelit.setId(0);
      satelit_drawable.setId(0);
      satelit_nom.setId(0);
      satelit_breu_descripcio.setId(0);      
   }

   /**
    * Runs on the INIT_PUBLICITAT action and opens at most one screen per call. The policies screen
    * has priority, and its flag is cleared in memory only. Otherwise an optional upgrade opens the
    * update screen as not required, and a new package opens it as required.
    */
   private void initPublicitat()
   {
      appParams.initPublicitat();
      if (showPolicies && appParams.getShowPolicies())
      {
         showPolicies = false;
         openPolicies();
      }
      else
      {
         if (appParams.getNeedUpgrade())
         {
            openUpdateActivity(false);
         }
         else if (appParams.getNeedNewPackage())
         {
            openUpdateActivity(true);
         }
      }
   }
   
   /**
    * Dispatches queued handler messages by their "action" string. A null bundle, a missing action
    * or an unknown action does nothing.
    */
   @Override
   public void refresh(Bundle msgBundle)
   {
      if (msgBundle != null)
      {
         String action = msgBundle.getString("action");
         if (action != null)
         {
            if (action.equals("TRIVIAL_NEXT"))
            {
               refreshTrivial();
            }
            else if (action.equals("SCROLL_VIEW"))
            {
               moveScrollView();
            }
            else if (action.equals("INIT_PUBLICITAT"))
            {
               initPublicitat();
            }
            else if (action.equals("FINISH"))
            {
               exit();
            }
         }
      }
   }
}
