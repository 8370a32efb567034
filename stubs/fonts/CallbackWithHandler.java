package fonts;

import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

/**
 * Stand-in for androidx.core's package-private font callback wrapper, written from
 * FontRequestWorker's calls: onTypefaceResult hands the typeface, or the failure code, to the
 * request's callback on its handler.
 */
class CallbackWithHandler {
  private final FontsContractCompat.FontRequestCallback callback;
  private final Handler handler;

  CallbackWithHandler(FontsContractCompat.FontRequestCallback callback, Handler handler) {
    this.callback = callback;
    this.handler = handler;
  }

  void onTypefaceResult(final FontRequestWorker.TypefaceResult result) {
    if (result.isSuccess()) {
      handler.post(() -> callback.onTypefaceRetrieved(result.typeface));
    } else {
      handler.post(() -> callback.onTypefaceRequestFailed(result.result));
    }
  }
}
