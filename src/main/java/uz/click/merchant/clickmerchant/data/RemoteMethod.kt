/*
 * Maps each remote API method name to an enum constant and back, so requests and responses can
 * name methods by constant; the reverse lookup falls back to UNDEFINED, so an unknown name never
 * throws.
 */
package uz.click.merchant.clickmerchant.data

enum class RemoteMethod(val method: String) {
    REGISTER("api.register"),
    GET_SMS("indoor.check.request"),
    CHECK_SMS("indoor.check.sms.code"),
    IVR_CALL("api.call.ivr"),
    CHANGE_PASSWORD("indoor.change.password"),
    GET_SERVICES("api.get.user.services"),
    GET_MERCHANT_LIST("api.get.merchant.list"),
    MAIN_DATA("api.get.main.data"),
    USER_LOGIN("api.login"),
    REPORTS("api.get.user.report"),
    PAYMENT_CANCEL("payment.cancel"),
    GET_SERVICE_PARAM("get.service.params"),

    //Invoice
    GET_INVOICES("api.get.user.invoices"),
    PLACE_INVOICE("place.invoice"),
    CANCEL_INVOICE("api.cancel.invoice"),

    //User
    GET_USER_PERMISSIONS("api.get.user.rights"),
    EDIT_ROLE("api.set.user.role"),
    EDIT_USER("api.user.edit"),
    ADD_USER("api.user.add"),
    CHANGE_PHONE("api.user.change.phone.number"),

    /**
     * Returned by methodEnum for any string that matches no other constant.
     */
    UNDEFINED("undef");

    companion object {
        /**
         * Built once from every constant; if two constants shared a string, associateBy would keep
         * the last one.
         */
        private val map: Map<String, RemoteMethod> = RemoteMethod.values().associateBy { it.method }
        fun methodEnum(method: String): RemoteMethod {
            return map[method] ?: UNDEFINED
        }
    }
}
