package app.descriptor

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl
import com.google.firebase.events.Subscriber
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.ClassicBuiltinSpecialProperties
import kotlin.LazyThreadSafetyMode as LazyMode
import editor.sticker.TextStickerEntry
import messaging.NotificationChannel2
import sticker.editor.ChangeStickerZResult
import sticker.editor.StickersByLayer

/**
 * Component factory that builds the analytics connector from the container's app, context and subscriber.
 *
 * The companion object holds shared helpers for stickers, intents, descriptors and lazy values.
 */
open class NotificationHelper : ComponentFactory<Any?> {
    /**
     * Static helpers for sticker ordering, activity intents, built-in member checks,
     * lazy value creation and notification settings.
     */
    companion object {

        /**
         * Moves the sticker with [targetId] by [direction] positions across both layers
         * and reports whether it can still move forward or backward.
         */
        @JvmStatic
        internal fun StickersByLayer.moveItemById(targetId: Long, direction: Int): ChangeStickerZResult {
            var foreground: List<TextStickerEntry?> = this.foreground
            val background = this.background
            if (background != null) {
                // a null entry marks the boundary between the two layers
                val withSeparator = background + null
                // From here on, the separator counts as a position, so moving a sticker past it
                // changes its layer.
                foreground = withSeparator + foreground
            }

            var indexOfFirst = -1
            var i2 = 0

            // Null separator slots are skipped, so only a real sticker can match targetId.
            while (i2 < foreground.size) {
                val sticker = foreground[i2]
                if (sticker != null && sticker.id == targetId) {
                    indexOfFirst = i2
                    break
                }
                i2++
            }

            val sticker = foreground[indexOfFirst]!!

            val remaining = ArrayList<TextStickerEntry?>()
            var index = 0
            while (index < foreground.size) {
                val element = foreground[index]
                if (index != indexOfFirst) {
                    remaining.add(element)
                }
                index++
            }

            val updated = remaining.toMutableList()

            // newIndex must lie in 0..remaining.size, or add throws. For example, with four slots,
            // moving index 1 by +1 puts the sticker at index 2 of the rebuilt list.
            val newIndex = indexOfFirst + direction
            updated.add(newIndex, sticker)

            // The separator is looked up after the insert because the sticker may have crossed it.
            val indexOf = updated.indexOf(null)
            val flat = updated.toList()

            // Both flags count the separator as a slot. In the example above, newIndex 2 against
            // lastIndex 3 still allows a forward move.
            return ChangeStickerZResult(
                StickersByLayer(
                    if (background != null) {
                        flat.subList(0, indexOf).filterNotNull()
                    } else {
                        null
                    },
                    if (background != null) {
                        flat.subList(indexOf, flat.size).filterNotNull()
                    } else {
                        flat.filterNotNull()
                    }
                ),
                canMoveForward = newIndex < updated.lastIndex,
                canMoveBackward = newIndex > 0
            )
        }

        @JvmStatic
        fun createActivityPendingIntent(context: Context, activityClass: Class<*>, requestCode: Int, bundle: Bundle?): PendingIntent {
            // 0x20000000 is Intent.FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top is
            // reused instead of stacked.
            val intent = Intent(context, activityClass).addFlags(0x20000000)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            // 201326592 is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE. An existing intent with the same
            // requestCode keeps its identity but takes the new extras.
            return PendingIntent.getActivity(context, requestCode, intent, 201326592)
        }

        /**
         * Returns whether the descriptor is one of the special built-in members,
         * directly or through one of the members it overrides.
         */
        @JvmStatic
        fun overridesBuiltinMember(callableMemberDescriptor: CallableMemberDescriptor): Boolean {
            return ClassicBuiltinSpecialProperties.INSTANCE.hasBuiltinSpecialPropertyFqName(callableMemberDescriptor)
        }

        /**
         * Creates the lazy holder that matches the requested thread-safety [mode].
         */
        @JvmStatic
        fun <T> createLazy(mode: LazyMode, initializer: Function0<T>): Lazy<T> {
            return lazy(mode, initializer)
        }

        /**
         * Same result as createLazy with LazyMode.SYNCHRONIZED.
         */
        @JvmStatic
        fun <T> createSafeLazy(initializer: Function0<T>): Lazy<T> {
            return lazy(initializer)
        }

        @JvmStatic
        fun Context.openChannelSettings(channel: NotificationChannel2?) {
            val obj = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
            // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which startActivity needs when called from a
            // non-activity Context.
            obj.addFlags(0x10000000)
            obj.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            // Without a channel, the app-level notification settings open instead of a single
            // channel's page.
            if (channel != null) {
                obj.putExtra("android.provider.extra.CHANNEL_ID", getString(channel.nameResId))
            }
            startActivity(obj)
        }

    }

    override fun create(container: ComponentContainer): Any? =
        AnalyticsConnectorImpl.getInstance(
        container.get(FirebaseApp::class.java), container.get(Context::class.java), container.get(Subscriber::class.java))
}
