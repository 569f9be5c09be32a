/*
 * Single-method callback that signals success and passes no data back.
 */
package uz.click.merchant.clickmerchant.views.main.dialog;

public interface ClickPassListener {
    void onSuccess();
}
