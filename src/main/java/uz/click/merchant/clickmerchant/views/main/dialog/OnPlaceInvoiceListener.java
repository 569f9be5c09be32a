package uz.click.merchant.clickmerchant.views.main.dialog;

public interface OnPlaceInvoiceListener {

    /**
     * amount is an int, so fractional values cannot be passed.
     */
    void onPlace(int userId, String username, String gpsCoordinates, String accountType, String accountValue, int amount, String options);

    void getParam(int serviceId);
}
