/*
 * Loads downloadable-font typefaces through FontsContractCompat and caches them by request
 * identifier and style. getFontSync does the fetch and turns the provider's status into a
 * TypefaceResult. The async and sync request paths both check the shared LRU cache first, then run
 * getFontSync on an executor or on the calling thread. Async requests for the same key are joined
 * in pendingReplies under lock, so only the first starts a fetch and every waiting callback gets
 * that one result.
 */
package fonts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Process;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

abstract class FontRequestWorker {

  /**
   * Holds either a typeface with result 0, or a null typeface with a nonzero status code;
   * isSuccess looks only at the code.
   */
  static final class TypefaceResult {
    final Typeface typeface;
    final int result;

    TypefaceResult(int statusCode) {
      this.typeface = null;
      this.result = statusCode;
    }

    TypefaceResult(Typeface typeface) {
      this.typeface = typeface;
      this.result = 0;
    }

    boolean isSuccess() {
      return this.result == 0;
    }
  }

  /**
   * Example: identifier "abc" with style 1 gives "abc-1", so each style of a family is cached and
   * joined separately.
   */
  private static String createCacheId(FontRequest request, int style) {
    return request.getIdentifier() + '-' + style;
  }

  /**
   * LruCache counts entries here, since no sizeOf is given, so at most 16 typefaces stay cached.
   */
  static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);
  /**
   * Used by requestFontSync always, and by requestFontAsync when the caller passes no executor.
   */
  private static final ExecutorService defaultExecutorService = RequestExecutor.createDefaultExecutor(
      "fonts-androidx", Process.THREAD_PRIORITY_BACKGROUND, 10 * 1000);
  static final Object lock = new Object();
  // Guarded by lock
  static final SimpleArrayMap<String, ArrayList<Consumer<TypefaceResult>>> pendingReplies = new SimpleArrayMap<>();

  /**
   * A status code of 1 gives -2, and any other nonzero status code gives -3. An empty or null font
   * list gives 1. The first font with a nonzero code decides the result, with negative codes
   * collapsed to -3.
   */
  private static int getFontFamilyResultStatus(FontsContractCompat.FontFamilyResult result) {
    if (result.getStatusCode() != 0) {
      if (result.getStatusCode() != 1) {
        return -3;
      }
      return -2;
    }
    FontsContractCompat.FontInfo[] fonts = result.getFonts();
    if (fonts == null || fonts.length == 0) {
      return 1;
    }
    for (FontsContractCompat.FontInfo font : fonts) {
      int resultCode = font.getResultCode();
      if (resultCode != 0) {
        if (resultCode < 0) {
          return -3;
        }
        return resultCode;
      }
    }
    return 0;
  }

  /**
   * The key must come from createCacheId for the same request and style. Only successes are
   * cached, so a failed fetch is tried again on the next call. A missing provider package gives
   * -1, and a null typeface from font info gives -3.
   */
  static TypefaceResult getFontSync(String key,
      Context context, FontRequest request, int style) {
    Typeface cachedTypeface = typefaceCache.get(key);
    if (cachedTypeface != null) {
      return new TypefaceResult(cachedTypeface);
    }

    FontsContractCompat.FontFamilyResult result;
    try {
      result = FontsContractCompat.fetchFonts(context, null, request);
    } catch (PackageManager.NameNotFoundException e) {
      return new TypefaceResult(-1);
    }

    int resultCode = getFontFamilyResultStatus(result);
    if (resultCode != 0) {
      return new TypefaceResult(resultCode);
    }

    Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, result.getFonts(), style);
    if (typeface != null) {
      typefaceCache.put(key, typeface);
      return new TypefaceResult(typeface);
    }

    return new TypefaceResult(-3);
  }

  static Typeface requestFontAsync(final Context context,
      final FontRequest request, final int style,
      Executor executor, final CallbackWithHandler callback) {
    // On a cache hit the callback fires at once and the typeface is returned. Otherwise the method
    // returns null and the result comes later through the callback.
    final String key = createCacheId(request, style);
    Typeface typeface = typefaceCache.get(key);
    if (typeface != null) {
      callback.onTypefaceResult(new TypefaceResult(typeface));
      return typeface;
    }
    Consumer<TypefaceResult> callbackWrapper = new Consumer<TypefaceResult>() {
      @Override
      public void accept(TypefaceResult result) {
        // The executor reply can hand over null when the work failed, so it is mapped to -3 and
        // callbacks always get a status code.
        if (result == null) {
          result = new TypefaceResult(-3);
        }
        callback.onTypefaceResult(result);
      }
    };
    // The lookup and the insert happen under one lock, so two callers cannot both find no entry
    // and both start a fetch. A caller that finds a list only queues its callback and returns
    // null.
    synchronized (lock) {
      ArrayList<Consumer<TypefaceResult>> waitingReplies = pendingReplies.get(key);
      if (waitingReplies != null) {
        waitingReplies.add(callbackWrapper);
        return null;
      }

      waitingReplies = new ArrayList<>();
      waitingReplies.add(callbackWrapper);
      pendingReplies.put(key, waitingReplies);
    }

    Callable<TypefaceResult> fetcher = new Callable<TypefaceResult>() {
      @Override
      public TypefaceResult call() {
        // Any Throwable becomes -3, so the reply below still runs and clears the waiting list for
        // this key.
        try {
          return getFontSync(key, context, request, style);
        } catch (Throwable t) {
          return new TypefaceResult(-3);
        }
      }
    };
    if (executor == null) {
      executor = defaultExecutorService;
    }
    RequestExecutor.execute(executor, fetcher, new Consumer<TypefaceResult>() {
      @Override
      public void accept(TypefaceResult result) {
        final ArrayList<Consumer<TypefaceResult>> replies;
        // The key is removed under lock before the callbacks run, so callbacks run outside the
        // lock. A request that comes in after this starts a new fetch, which will usually find the
        // cache filled.
        synchronized (lock) {
          replies = pendingReplies.get(key);
          if (replies == null) {
            return;
          }
          pendingReplies.remove(key);
        }
        // Notify every caller that waited on this request
        for (int i = 0; i < replies.size(); ++i) {
          replies.get(i).accept(result);
        }
      }
    });
    return null;
  }

  static Typeface requestFontSync(final Context context,
      final FontRequest request,
      final CallbackWithHandler callback, final int style,
      final int timeoutInMillis) {
    final String key = createCacheId(request, style);
    Typeface typeface = typefaceCache.get(key);
    if (typeface != null) {
      callback.onTypefaceResult(new TypefaceResult(typeface));
      return typeface;
    }

    // A timeout of -1 loads on the calling thread
    if (timeoutInMillis == -1) {
      TypefaceResult typefaceResult = getFontSync(key, context, request, style);
      callback.onTypefaceResult(typefaceResult);
      return typefaceResult.typeface;
    }

    Callable<TypefaceResult> fetcher = new Callable<TypefaceResult>() {
      @Override
      public TypefaceResult call() {
        return getFontSync(key, context, request, style);
      }
    };

    // This path does not join other requests. In RequestExecutor.submit a timeout arrives as
    // InterruptedException, so a wait that times out or is interrupted reports -3 and returns
    // null.
    try {
      TypefaceResult typefaceResult =
          RequestExecutor.submit(defaultExecutorService, fetcher, timeoutInMillis);
      callback.onTypefaceResult(typefaceResult);
      return typefaceResult.typeface;
    } catch (InterruptedException e) {
      callback.onTypefaceResult(new TypefaceResult(-3));
      return null;
    }
  }

}
