/*
 * Marker interface with no members, implemented by BaseActivity.
 */
package uz.click.merchant.clickmerchant.config.base

interface BaseView
