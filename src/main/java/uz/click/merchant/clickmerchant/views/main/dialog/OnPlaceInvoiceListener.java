/*
 * Callback for placing an invoice from raw string inputs, and for requesting a service's
 * parameters.
 */
package uz.click.merchant.clickmerchant.views.main.dialog;

public interface OnPlaceInvoiceListener {

    void onPlace(int serviceId, String strPhone, String strAmount, String strDescription, String strParams, int paramId, String userphone);

    void getParam(int serviceId);
}
