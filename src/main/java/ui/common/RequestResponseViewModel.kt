/*
 * Keeps a request and its response in atomic references that any thread can set. Both start null,
 * and clearRequest resets only the request, so response keeps its last value.
 */
package ui.common

import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicReference

abstract class RequestResponseViewModel<RequestType : Any, ResponseType : Any>
  : ViewModel() {
  val request = AtomicReference<RequestType?>(null)
  val response = AtomicReference<ResponseType?>(null)

  fun clearRequest() {
    request.set(null)
  }

  fun setRequest(request: RequestType) {
    this.request.set(request)
  }

  fun setResponse(response: ResponseType) {
    this.response.set(response)
  }
}
