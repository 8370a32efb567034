package u;

import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

/**
 * Stand-in for androidx.core's package-private font callback wrapper, written from f_2's calls:
 * b(result) hands the typeface, or the failure code, to the request's callback on its handler.
 */
class a_2 {
  private final FontsContractCompat.FontRequestCallback callback;
  private final Handler handler;

  a_2(FontsContractCompat.FontRequestCallback callback, Handler handler) {
    this.callback = callback;
    this.handler = handler;
  }

  void b(final f_2.e_2 result) {
    if (result.a()) {
      handler.post(() -> callback.onTypefaceRetrieved(result.a));
    } else {
      handler.post(() -> callback.onTypefaceRequestFailed(result.b));
    }
  }
}
