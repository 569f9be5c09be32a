/*
 * Gathers app-wide constants in one place: server addresses, remote method names, keys, and page,
 * dialog, permission and result codes. It also holds the local database names, region codes,
 * locales, parameter keys, fixed response texts and hash strings. The only behaviour is
 * getRegions(), which pairs each region code with a localized label fetched from string resources
 * through Functions.getRString and returns them as a list.
 */
package uz.click.merchant.clickmerchant.utils;

import java.util.ArrayList;
import java.util.List;

import uz.click.merchant.clickmerchant.R;
import uz.click.merchant.clickmerchant.data.local.models.Region;

public class Const {

    // API request names
    public static final String BASE_URL = "wss://merchant.paysvc.example:4443";

    /**
     * Each remote method name carries its own prefix (api., indoor., user. or none), so every
     * string must be kept exactly as written rather than built from a shared prefix.
     */
    public static final String METHOD_LOGIN = "user.login";
    public static final String METHOD_REGISTER = "api.register";
    public static final String METHOD_CHANGE_PHONE = "api.change.phone.number";
    public static final String METHOD_NEWS = "api.get.news";
    public static final String METHOD_GET_MAIN_SCREEN = "api.get.main.screen.data";
    public static final String METHOD_IVR = "api.call.ivr";
    public static final String METHOD_GET_SERVICES = "get.services";
    public static final String METHOD_GET_SERVICE_PARAMS = "get.service.params";
    public static final String METHOD_GET_INVOICES = "get.invoices";
    public static final String METHOD_GET_SMS = "indoor.check.request";
    public static final String METHOD_CHECK_SMS = "indoor.check.sms.code";
    public static final String METHOD_CHANGE_PASSWORD = "indoor.change.password";
    public static final String METHOD_PLACE_INVOICE = "place.invoice";
    public static final String METHOD_GET_REPORT = "api.get.report";
    public static final String METHOD_GET_PHONES = "get.phones";
    public static final String METHOD_PAYMENT_CANCEL = "payment.cancel";

    public static final String SCANNER_URL = "https://api.paysvc.example/";

    public static final int TIMEOUT = 15000;
    /**
     * Holds the same text, method, as JsonProperties.METHOD, so either constant yields the same
     * key.
     */
    public static final String METHOD = "method";
    public static final String CURFRAGMENT = "cur_fragment";
    public static final String MENUITEMID = "MENUITEMID";

    /**
     * Page ids run from 1 to 10 with no gaps or repeats; a new page needs an unused number, for
     * example 11.
     */
    public static final int HOME_PAGE = 1;
    public static final int REPORT_PAGE = 2;
    public static final int SERVICE_PAGE = 3;
    public static final int INVOICE_PAGE = 4;
    public static final int SETTINGS_PAGE = 5;
    public static final int NEWS_PAGE = 6;
    public static final int EXIT_PAGE = 7;
    public static final int CARD_PAGE = 8;
    public static final int CHANGE_PHONE_PAGE = 9;
    public static final int SCANNER_PAGE = 10;

    /**
     * Dialog ids sit in the 200 range (201 to 204) and permission codes in the 400 range, so the
     * two sets never overlap.
     */
    public static final int DIALOG_PLACE_INVOICE = 201;
    public static final int DIALOG_QRCODE = 202;
    public static final int DIALOG_DISCOUNT = 203;
    public static final int DIALOG_PAYMENT_CANCEL = 204;

    public static final int PERMMISION_LOCATION = 401;
    public static final int PERMMISION_CAMERA = 402;

    /**
     * MAINPAGEREQUEST has the value 100, the same number as RESULT_OK, while REPORTPAGEREQUEST is
     * a String rather than an int.
     */
    public static final int MAINPAGEREQUEST = 100;
    public static final String REPORTPAGEREQUEST = "REPORTPAGE";
    /**
     * These result codes run from 100 to 105 in steps of one; they are app-defined numbers and
     * differ from Activity.RESULT_OK, which is -1.
     */
    public static final int RESULT_OK = 100;
    public static final int RESULT_CANCEL = 101;
    public static final int RESULT_YES = 102;
    public static final int RESULT_NO = 103;
    public static final int RESULT_ALL = 104;
    public static final int RESULT_BACK = 105;

    // DB
    public static final String DB_NAME = "ClickMerchant";
    /**
     * Schema version 1; the Discounts table below has the columns name, id and percent.
     */
    public static final int DB_VERSION = 1;
    public static final String DB_TABLE = "Discounts";
    public static final String DB_DISCOUNT_NAME = "name";
    public static final String DB_DISCOUNT_ID = "id";
    public static final String DB_DISCOUNT_PERCENT = "percent";

    // REGION CODES
    public static final String REG_ALL = "0";
    /**
     * Region codes are kept as strings because several carry a leading zero, such as 03 and 08;
     * stored as ints they would lose it, and 03 would become 3.
     */
    public static final String REG_TASH_SHAX = "26";
    public static final String REG_TASH_VIL = "27";
    public static final String REG_FER = "30";
    public static final String REG_AND = "03";
    public static final String REG_JIZ = "08";
    public static final String REG_NAM = "14";
    public static final String REG_SIR = "24";
    public static final String REG_SAM = "18";
    public static final String REG_BUX = "06";
    public static final String REG_NAV = "12";
    public static final String REG_XAR = "33";
    public static final String REG_QOR = "35";
    public static final String REG_QASH = "10";
    public static final String REG_SUR = "22";

    public static final String[] LANGS = {"ru", "uz"}; // sets your locales

    // PARAMETERS
    public static final String SERVICEID = "service_id";
    public static final String PARAMETERS = "parameters";
    /**
     * Same text, seskey, as JsonProperties.SESKEY.
     */
    public static final String SESKEY = "seskey";


    // RESPONSES
    public static final String RESPONSE_SUCCESS = "Успешно подтвержден";
    public static final String RESPONSE_DELETED = "Удален";


    //////////////////// connection statuses

    public static final String CONNECTED = "Connected";
    public static final String DISCONNECTED = "Disconnected";


    //////////////////// MD5, SHA1, SCHEME

    public static final String MD5 = "2E:8A:A4:DF:47:A1:13:C6:1C:FF:1E:9A:F5:88:63:3E";
    public static final String SHA1 = "91:F5:27:BF:54:68:47:CF:BB:FF:DB:7C:64:77:56:2C:50:17:C4:59";
    /**
     * The id query parameter is left open at the end, so the link is completed by appending a
     * value; for example, appending 42 yields text ending in id=42.
     */
    public static final String QR_LINK = "http://indoor.paysvc.example/pay?id=";

    // TOPICS
    public static final String FIREBASE_TOPIC = "android";

    /**
     * Builds a new ArrayList on every call, so a caller may change its copy without affecting
     * others. The list holds fifteen regions, with REG_ALL first. Labels are looked up when the
     * method runs, so they reflect whatever Functions.getRString resolves at that moment.
     */
    public static List<Region> getRegions() {
        List<Region> regions = new ArrayList<>();
        regions.add(new Region(REG_ALL, Functions.getRString(R.string.reg_all)));
        regions.add(new Region(REG_TASH_SHAX, Functions.getRString(R.string.reg_tash_shax)));
        regions.add(new Region(REG_TASH_VIL, Functions.getRString(R.string.reg_tash_vil)));
        regions.add(new Region(REG_FER, Functions.getRString(R.string.reg_far)));
        regions.add(new Region(REG_AND, Functions.getRString(R.string.reg_and)));
        // The list order is not the field order above: NAM and SIR come before JIZ here, so a
        // region's list position differs from its declaration order.
        regions.add(new Region(REG_NAM, Functions.getRString(R.string.reg_nam)));
        regions.add(new Region(REG_SIR, Functions.getRString(R.string.reg_sir)));
        regions.add(new Region(REG_JIZ, Functions.getRString(R.string.reg_jiz)));
        regions.add(new Region(REG_SAM, Functions.getRString(R.string.reg_sam)));
        regions.add(new Region(REG_BUX, Functions.getRString(R.string.reg_bux)));
        regions.add(new Region(REG_NAV, Functions.getRString(R.string.reg_nav)));
        regions.add(new Region(REG_XAR, Functions.getRString(R.string.reg_xar)));
        regions.add(new Region(REG_QOR, Functions.getRString(R.string.reg_qar)));
        regions.add(new Region(REG_QASH, Functions.getRString(R.string.reg_qash)));
        regions.add(new Region(REG_SUR, Functions.getRString(R.string.reg_sur)));
        return regions;
    }
}
