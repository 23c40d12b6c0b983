package messaging

/** The notification kind a click is counted for, under the name the app's UI imports. */
typealias Placement = NotificationType
