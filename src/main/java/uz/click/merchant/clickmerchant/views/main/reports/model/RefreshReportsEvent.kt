/*
 * A marker type without state, so only its class carries meaning and any two instances hold the
 * same data.
 */
package uz.click.merchant.clickmerchant.views.main.reports.model

class RefreshReportsEvent
