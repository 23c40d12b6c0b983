package app.descriptor

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import builtins.SpecialBuiltinMembers
import collections.CollectionsKtZip
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import descriptors.CallableMemberDescriptor
import editor.sticker.TextStickerEntry
import lazyinit.LazyMode
import lazyinit.SafePublicationLazy
import lazyinit.SynchronizedLazy
import lazyinit.UninitializedValue
import lazyinit.UnsafeLazy
import messaging.NotificationChannel2
import resolve.BuiltinSignatures
import sticker.editor.ChangeStickerZResult
import sticker.editor.StickersByLayer

/**
 * Component factory that hands creation over to [AnalyticsConnectorRegistrar].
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
        fun StickersByLayer.moveItemById(targetId: Long, direction: Int): ChangeStickerZResult {
            var foreground: List<TextStickerEntry?> = this.foreground
            val background = this.background
            if (background != null) {
                // a null entry marks the boundary between the two layers
                val withSeparator = CollectionsKtZip.zipCopy(background, null)
                // From here on, the separator counts as a position, so moving a sticker past it
                // changes its layer.
                foreground = CollectionsKtZip.plusList(foreground, withSeparator)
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

            val updated = CollectionsKtZip.toMutableCopy(remaining)

            // newIndex must lie in 0..remaining.size, or add throws. For example, with four slots,
            // moving index 1 by +1 puts the sticker at index 2 of the rebuilt list.
            val newIndex = indexOfFirst + direction
            updated.add(newIndex, sticker)

            // The separator is looked up after the insert because the sticker may have crossed it.
            val indexOf = updated.indexOf(null)
            val flat = CollectionsKtZip.toListCopy(updated)

            // Both flags count the separator as a slot. In the example above, newIndex 2 against
            // lastIndex 3 still allows a forward move.
            return ChangeStickerZResult(
                StickersByLayer(
                    if (background != null) {
                        flat.subList(0, indexOf)
                    } else {
                        null
                    },
                    if (background != null) {
                        flat.subList(indexOf, flat.size)
                    } else {
                        flat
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
            // The name check filters out most descriptors before a signature is computed.
            if (!ChipSlotContent.names.contains(callableMemberDescriptor.name)) {
                return false
            }

            // A direct match needs a listed signature and no value parameters. Anything else falls
            // through to the override search.
            if (!CollectionsKtZip.contains(ChipSlotContent.specialNames, BuiltinSignatures.signatureOf(callableMemberDescriptor)) || !callableMemberDescriptor.valueParameters.isEmpty()) {

                // Only special built-ins are searched through their overrides. The recursion stops
                // at descriptors with nothing overridden.
                if (!SpecialBuiltinMembers.isSpecialBuiltin(callableMemberDescriptor)) {
                    return false
                }

                val overriddenDescriptors = callableMemberDescriptor.overriddenDescriptors
                if (overriddenDescriptors.isEmpty()) {
                    return false
                }

                for (descriptor in overriddenDescriptors) {
                    if (overridesBuiltinMember(descriptor)) {
                        return true
                    }
                }
                return false
            }
            return true
        }

        /**
         * Creates the lazy holder that matches the requested thread-safety [mode].
         */
        @JvmStatic
        fun <T> createLazy(mode: LazyMode, initializer: Function0<T>): Lazy<T> {
            return when (mode) {
                LazyMode.SYNCHRONIZED -> SynchronizedLazy(initializer)
                LazyMode.PUBLICATION -> {
                    // UninitializedValue is the sentinel that makes the first access run the
                    // initializer.
                    val lazy = SafePublicationLazy<T>(0)
                    lazy.initializer = initializer
                    lazy._value = UninitializedValue
                    lazy
                }
                LazyMode.NONE -> {
                    val lazy = UnsafeLazy<T>()
                    lazy.initializer = initializer
                    lazy._value = UninitializedValue
                    lazy
                }
            }
        }

        /**
         * Same result as createLazy with LazyMode.SYNCHRONIZED.
         */
        @JvmStatic
        fun <T> createSafeLazy(initializer: Function0<T>): Lazy<T> {
            return SynchronizedLazy(initializer)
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
                obj.putExtra("android.provider.extra.CHANNEL_ID", channel.id)
            }
            startActivity(obj)
        }

    }

    override fun create(container: ComponentContainer): Any? =
        AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
}
