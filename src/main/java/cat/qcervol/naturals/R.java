package cat.qcervol.naturals;

public final class R {

    private R() {}

    public static final class color {

        private color() {}

        public static int black = 2131034145;

        public static int ic_launcher_background = 2131034206;

        public static int white = 2131034882;
    }

    public static final class drawable {

        private drawable() {}

        public static int abella = 2131165304;

        public static int adapten = 2131165305;

        public static int aguila = 2131165306;

        public static int alimenten = 2131165307;

        public static int alimenten_plantes = 2131165308;

        public static int apps = 2131165309;

        public static int aprofitem = 2131165310;

        public static int aprofitem_plantes = 2131165311;

        public static int aranya = 2131165312;

        public static int aranya_aigua = 2131165313;

        public static int arbre = 2131165314;

        public static int arrel = 2131165315;

        public static int arrels_arbre = 2131165316;

        public static int arros = 2131165317;

        public static int audio2 = 2131165318;

        public static int audio_ca = 2131165319;

        public static int audio_es = 2131165320;

        public static int audio_fr = 2131165321;

        public static int audio_it = 2131165322;

        public static int audio_pt = 2131165323;

        public static int balena = 2131165326;

        public static int baobab = 2131165327;

        public static int boto_notyx = 2131165328;

        public static int brot = 2131165329;

        public static int caballet_de_mar = 2131165338;

        public static int cabra = 2131165339;

        public static int cactus = 2131165340;

        public static int cadells_gos = 2131165341;

        public static int caduca = 2131165342;

        public static int camell = 2131165343;

        public static int cangur = 2131165344;

        public static int caratula = 2131165345;

        public static int cat = 2131165346;

        public static int ceba = 2131165347;

        public static int cervol = 2131165348;

        public static int cicle_vital = 2131165349;

        public static int cocodril = 2131165350;

        public static int config = 2131165351;

        public static int conreu_arros = 2131165352;

        public static int conreu_blat = 2131165353;

        public static int conreus = 2131165354;

        public static int cria_cocodril = 2131165355;

        public static int dalia = 2131165356;

        public static int desplacen = 2131165362;

        public static int doc = 2131165363;

        public static int dofi = 2131165364;

        public static int elefant = 2131165365;

        public static int embarassada = 2131165366;

        public static int es = 2131165367;

        public static int espores_falguera = 2131165368;

        public static int esquelet = 2131165369;

        public static int estams = 2131165370;

        public static int estrus = 2131165371;

        public static int facebook = 2131165372;

        public static int flors = 2131165373;

        public static int fons1 = 2131165374;

        public static int fons2 = 2131165375;

        public static int fons3 = 2131165376;

        public static int fons4 = 2131165377;

        public static int fotosintesis = 2131165378;

        public static int fruit = 2131165379;

        public static int fulla = 2131165380;

        public static int fulla_blada = 2131165381;

        public static int fulla_castanyer = 2131165382;

        public static int fulla_eucaliptus = 2131165383;

        public static int fulla_olivera = 2131165384;

        public static int fulla_om = 2131165385;

        public static int fulla_ortiga = 2131165386;

        public static int fulla_pi = 2131165387;

        public static int fulla_roser = 2131165388;

        public static int fulla_roure = 2131165389;

        public static int fulla_tiler = 2131165390;

        public static int fulles = 2131165391;

        public static int funcions_vitals = 2131165392;

        public static int ganso = 2131165393;

        public static int gat = 2131165394;

        public static int germinacio = 2131165395;

        public static int girasol = 2131165396;

        public static int gos = 2131165397;

        public static int granota = 2131165398;

        public static int grid_border = 2131165399;

        public static int grid_border_quadrat = 2131165400;

        public static int grid_border_rodo2 = 2131165401;

        public static int grid_border_rodo2_visitat = 2131165402;

        public static int grid_border_rodo3 = 2131165403;

        public static int grid_border_rodo4 = 2131165404;

        public static int grid_border_rodo5 = 2131165405;

        public static int grid_border_rodo_error = 2131165406;

        public static int grid_border_rodo_ok = 2131165407;

        public static int grills_patata = 2131165408;

        public static int guepard = 2131165409;

        public static int hiena = 2131165410;

        public static int hivernacle = 2131165411;

        public static int hort = 2131165412;

        public static int ic_launcher_background = 2131165417;

        public static int ic_launcher_foreground = 2131165418;

        public static int jardi = 2131165427;

        public static int licao = 2131165428;

        public static int lleo = 2131165429;

        public static int logo = 2131165430;

        public static int logo128 = 2131165431;

        public static int logo2 = 2131165432;

        public static int logo_es_hi = 2131165433;

        public static int lupa = 2131165434;

        public static int manati = 2131165446;

        public static int margarida = 2131165447;

        public static int medis = 2131165458;

        public static int naturals = 2131165496;

        public static int niu = 2131165498;

        public static int niu_cigonya = 2131165499;

        public static int nodreixen = 2131165500;

        public static int objectes = 2131165513;

        public static int ortiga = 2131165514;

        public static int os = 2131165515;

        public static int ospolar = 2131165516;

        public static int parts = 2131165517;

        public static int parts_flor = 2131165518;

        public static int pastanaga = 2131165519;

        public static int peix = 2131165520;

        public static int perceben = 2131165521;

        public static int perdiu = 2131165522;

        public static int pica_soques = 2131165523;

        public static int pinguins2 = 2131165524;

        public static int planta_carnivora = 2131165525;

        public static int plantes = 2131165526;

        public static int pop = 2131165527;

        public static int ratpenat = 2131165528;

        public static int relacionen = 2131165529;

        public static int relacionen_plantes = 2131165530;

        public static int reprodueixen = 2131165531;

        public static int reprodueixen_plantes = 2131165532;

        public static int residus = 2131165533;

        public static int respiren = 2131165534;

        public static int rinoceront = 2131165535;

        public static int riu = 2131165536;

        public static int romani = 2131165537;

        public static int rosa = 2131165538;

        public static int secuolla = 2131165539;

        public static int share = 2131165540;

        public static int tauro = 2131165541;

        public static int tija = 2131165543;

        public static int vaca = 2131165546;

        public static int vista = 2131165547;

        public static int xais = 2131165548;
    }

    public static final class id {

        private id() {}

        public static int audioLayout = 2131230803;

        public static int boto_drawable = 2131230814;

        public static int boto_text = 2131230815;

        public static int btnAccept = 2131230821;

        public static int btnApps = 2131230822;

        public static int btnAudio = 2131230823;

        public static int btnCancel = 2131230824;

        public static int btnCapitolAnimals = 2131230825;

        public static int btnCapitolPlantes = 2131230826;

        public static int btnConfig = 2131230827;

        public static int btnEmail = 2131230828;

        public static int btnFacebook = 2131230829;

        public static int btnInfo = 2131230830;

        public static int btnLanguage = 2131230831;

        public static int btnResposta1 = 2131230832;

        public static int btnResposta2 = 2131230833;

        public static int btnResposta3 = 2131230834;

        public static int btnResposta4 = 2131230835;

        public static int btnShare = 2131230836;

        public static int btnTts = 2131230837;

        public static int btnUpdate = 2131230838;

        public static int cos_descripcio = 2131230872;

        public static int cos_descripcio_layout = 2131230873;

        public static int cos_drawable = 2131230874;

        public static int cos_image = 2131230875;

        public static int cos_image_layout = 2131230876;

        public static int cos_nom = 2131230877;

        public static int cos_peu_imatge = 2131230878;

        public static int cos_peu_imatge_layout = 2131230879;

        public static int cos_subtitol = 2131230880;

        public static int cos_subtitol_layout = 2131230881;

        public static int cos_titol = 2131230882;

        public static int cos_titol_layout = 2131230883;

        public static int ePregunta = 2131230919;

        public static int ePunts = 2131230920;

        public static int eResposta1 = 2131230921;

        public static int eResposta2 = 2131230922;

        public static int eResposta3 = 2131230923;

        public static int eResposta4 = 2131230924;

        public static int eResultat = 2131230925;

        public static int facebookLayout = 2131230941;

        public static int fonsPanel = 2131230955;

        public static int imageHead = 2131230980;

        public static int languageLayout = 2131230992;

        public static int menuPanel = 2131231028;

        public static int policiesLink = 2131231113;

        public static int publiSurface = 2131231119;

        public static int satelit_breu_descripcio = 2131231131;

        public static int satelit_drawable = 2131231132;

        public static int satelit_nom = 2131231133;

        public static int scroll_cos = 2131231143;

        public static int separa_titol_layout = 2131231158;

        public static int shareLayout = 2131231159;

        public static int surface = 2131231198;

        public static int surface_boto = 2131231199;

        public static int surface_descripcions = 2131231200;

        public static int surface_satelit = 2131231201;

        public static int surface_satelits = 2131231202;

        public static int textView2 = 2131231224;

        public static int textView3 = 2131231225;

        public static int textView4 = 2131231226;

        public static int textView6 = 2131231227;

        public static int tvVersion = 2131231253;
    }

    public static final class layout {

        private layout() {}

        public static int activity_config = 2131427356;

        public static int activity_info = 2131427357;

        public static int activity_naturals = 2131427358;

        public static int activity_new_version = 2131427359;

        public static int activity_policies = 2131427360;

        public static int activity_portada = 2131427361;

        public static int boto = 2131427362;

        public static int cos_estelar = 2131427363;

        public static int descripcio = 2131427365;

        public static int satelits = 2131427438;

        public static int trivial = 2131427443;

        public static int trivial_dificultat = 2131427444;

        public static int trivial_final = 2131427445;
    }

    public static final class mipmap {

        private mipmap() {}

        public static int ic_launcher = 2131558400;

        public static int ic_launcher_foreground = 2131558401;

        public static int ic_launcher_round = 2131558402;
    }

    public static final class raw {

        private raw() {}

        public static int boto = 2131689472;

        public static int estiu1 = 2131689473;

        public static int estiu2 = 2131689474;

        public static int estiu3 = 2131689475;

        public static int hivern1 = 2131689476;

        public static int hivern2 = 2131689477;

        public static int hivern3 = 2131689478;

        public static int primavera1 = 2131689479;

        public static int primavera2 = 2131689480;

        public static int primavera3 = 2131689481;

        public static int tardor1 = 2131689482;

        public static int tardor2 = 2131689483;

        public static int tardor3 = 2131689484;
    }

    public static final class string {

        private string() {}

        public static int accept = 2131755035;

        public static int app_name = 2131755037;

        public static int apps1 = 2131755039;

        public static int apps_title = 2131755040;

        public static int aprobat = 2131755041;

        public static int be = 2131755042;

        public static int cancel = 2131755049;

        public static int capitol_animals = 2131755050;

        public static int capitol_plantes = 2131755051;

        public static int config1 = 2131755056;

        public static int config2 = 2131755057;

        public static int config3 = 2131755058;

        public static int config4 = 2131755059;

        public static int config5 = 2131755060;

        public static int config6 = 2131755061;

        public static int config7 = 2131755062;

        public static int config_title = 2131755063;

        public static int deficient = 2131755064;

        public static int excelent = 2131755067;

        public static int info1 = 2131755073;

        public static int info2 = 2131755074;

        public static int info3 = 2131755075;

        public static int info4 = 2131755076;

        public static int info5 = 2131755077;

        public static int info6 = 2131755078;

        public static int info_title = 2131755079;

        public static int motor_tts = 2131755119;

        public static int new_version_desc1 = 2131755182;

        public static int new_version_desc2 = 2131755183;

        public static int new_version_title = 2131755184;

        public static int notable = 2131755185;

        public static int policies_desc1 = 2131755191;

        public static int policies_desc2 = 2131755192;

        public static int policies_desc3 = 2131755193;

        public static int policies_link = 2131755194;

        public static int policies_title = 2131755195;

        public static int punt = 2131755196;

        public static int punts = 2131755197;

        public static int share = 2131755202;

        public static int suspes = 2131755206;

        public static int trivial = 2131755207;

        public static int update = 2131755208;
    }

    public static final class style {

        private style() {}

        public static int Base_Theme_Naturals = 2131820664;

        public static int Theme_Naturals = 2131821170;
    }

    public static final class xml {

        private xml() {}

        public static int backup_rules = 2131951616;

        public static int data_extraction_rules = 2131951617;
    }
}
