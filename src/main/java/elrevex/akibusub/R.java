package elrevex.akibusub;

public final class R {

    private R() {
    }

    public static final class color {
        public static int black = 2131099682;
        public static int ic_launcher_background = 2131099753;
        public static int white = 2131100430;

        private color() {
        }
    }

    public static final class drawable {
        public static int finger2 = 2131230860;
        public static int ic_launcher_background = 2131230875;
        public static int ic_launcher_foreground = 2131230876;
        public static int image = 2131230885;
        public static int lajindata = 2131230886;

        private drawable() {
        }
    }

    public static final class id {
        public static int cardview1 = 2131296359;
        public static int cardview2 = 2131296360;
        public static int cardview3 = 2131296361;
        public static int finger_linear = 2131296451;
        public static int fingerprint = 2131296452;
        public static int imageview1 = 2131296489;
        public static int linear1 = 2131296508;
        public static int linear2 = 2131296509;
        public static int linear3 = 2131296510;
        public static int linear4 = 2131296511;
        public static int linear5 = 2131296512;
        public static int linear6 = 2131296513;
        public static int linear7 = 2131296514;
        public static int linear8 = 2131296515;
        public static int linear9 = 2131296516;
        public static int login_btn = 2131296520;
        public static int login_linear = 2131296521;
        public static int logout_btn = 2131296522;
        public static int lottie1 = 2131296523;
        public static int lottieView = 2131296524;
        public static int lottieview = 2131296525;
        public static int main = 2131296527;
        public static int main1 = 2131296528;
        public static int main_linear = 2131296529;
        public static int phone = 2131296627;
        public static int phone_number = 2131296628;
        public static int progressbar1 = 2131296637;
        public static int pswd = 2131296638;
        public static int pwd = 2131296639;
        public static int sunan_user = 2131296727;
        public static int textinputlayout1 = 2131296759;
        public static int textinputlayout2 = 2131296760;
        public static int textview1 = 2131296761;
        public static int textview2 = 2131296762;
        public static int textview3 = 2131296763;
        public static int textview4 = 2131296764;
        public static int textview5 = 2131296765;
        public static int textview6 = 2131296766;
        public static int textview7 = 2131296767;
        public static int textview8 = 2131296768;
        public static int textview9 = 2131296769;
        public static int vscroll1 = 2131296801;
        public static int webview = 2131296803;
        public static int whatsapp_btn = 2131296805;

        private id() {
        }
    }

    public static final class layout {
        public static int about = 2131492892;
        public static int activity_main = 2131492893;
        public static int forgot = 2131492912;
        public static int home = 2131492913;
        public static int register = 2131492971;
        public static int splash = 2131492975;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_logo = 2131755037;
        public static int app_name = 2131755038;
        public static int contact_us_on_whatsapp = 2131755060;
        public static int don_t_have_account = 2131755066;
        public static int forgot_password = 2131755084;
        public static int elrevex_data = 2131755091;
        public static int loading = 2131755092;
        public static int log_into_your_account = 2131755093;
        public static int login = 2131755094;
        public static int logout = 2131755095;
        public static int not_my_account = 2131755195;
        public static int password = 2131755196;
        public static int phone_number = 2131755202;
        public static int register = 2131755203;
        public static int todo = 2131755212;
        public static int todo1 = 2131755213;
        public static int welcome_back = 2131755221;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_AKIBUSUB = 2131820617;
        public static int Base_Theme_LAJINDATA = 2131820632;
        public static int Theme_LAJINDATA = 2131821088;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
