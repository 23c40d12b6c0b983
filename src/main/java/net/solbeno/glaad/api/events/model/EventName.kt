package net.solbeno.glaad.api.events.model

/**
 * The analytics events the app logs; an event is sent under its constant's [name].
 */
enum class EventName {
    OPEN_APP,
    RESUME_APP,
    SUSPEND_APP,
    NAVIGATE_BACK,
    CLICK_BOTTOM_BAR,
    CLICK_IMAGE,
    CLICK_REMIX,
    CLICK_LOGIN,
    LOGIN_SUCCESSFUL,
    OPEN_SESSION,
    GENERATE_FROM_PROMPT,
    GENERATE_FROM_IMAGE,
    GENERATE_FROM_INPAINT,
    REGENERATE_IMAGE,
    DOWNLOAD_IMAGE,
    EDIT_BACKGROUND,
    EDIT_TEXT,
    EDIT_INPAINT,
    START_ONBOARDING,
    ONBOARDING_SCREEN,
    COMPLETE_ONBOARDING,
    SUBMIT_REASON,
    SUBMIT_FEEDBACK,
    CLICK_OFFERWALL_OFFER,
    WATCH_AD,
    PURCHASE_COINS,
    OUT_OF_COINS,
}
