/*
 * Declares factories for adapters, converters, call factories and service proxies. Most methods
 * take a caller-supplied lambda. createService takes a service definition, a ChipVariant config
 * subtype and settings, and returns a ServiceProxy.
 */
package lock

import variants.ChipVariant

interface ServiceFactory {

    fun getOptions(): Services.ServiceOptions

    fun createAdapter(block: () -> Unit): ServiceAdapter

    fun <T : ChipVariant.Config> createService(
        type: ServiceDefinition, config: T, settings: ServiceSettings): ServiceProxy

    fun getAdapterFactory(block: () -> Unit): Services.CallAdapterFactory

    fun getConverterFactory(block: () -> Unit): Services.ConverterFactory

    fun <P, T> getSuspendAdapter(block: (P) -> T): Services.SuspendAdapterFactory

    fun <T, R> getSuspendConverter(block: (T) -> R): Services.SuspendConverterFactory

    fun callFactory(): Services.CallFactory
}
