/*
 * Declares an empty class with no fields or behaviour, used only as a type.
 */
package uz.click.merchant.clickmerchant.views.main

class LoadingCompleteEvent
