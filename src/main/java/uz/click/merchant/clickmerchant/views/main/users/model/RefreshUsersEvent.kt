package uz.click.merchant.clickmerchant.views.main.users.model

/**
 * EventBus event: a merchant's user list changed, so the users screen reloads its counts.
 */
class RefreshUsersEvent
