package u;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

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

abstract class f_2 {

  /**
   * Result of one font load: status 0 means success, and any other status comes with a null
   * typeface.
   */
  static final class e_2 {
    final Typeface a;
    final int b;

    e_2(int statusCode) {
      this.a = null;
      this.b = statusCode;
    }

    e_2(Typeface typeface) {
      this.a = typeface;
      this.b = 0;
    }

    boolean a() {
      return this.b == 0;
    }
  }

  /**
   * The same request in two styles gets two keys, so each style is fetched and cached separately.
   */
  private static String a(FontRequest request, int style) {
    return request.getIdentifier() + '-' + style;
  }

  static final LruCache a = new LruCache(16);
  private static final ExecutorService b = h_2.a(
      "fonts-androidx", 10, 10 * 1000);
  static final Object c = new Object();
  // Guarded by c
  static final SimpleArrayMap d = new SimpleArrayMap();

  /**
   * c() equal to 1 gives -2, and any other nonzero c() gives -3. An empty or null font list gives
   * 1. The first font with a nonzero code decides the result, with negative codes collapsed to -3.
   */
  private static int b(FontsContractCompat.FontFamilyResult result) {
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
   * Fetches on the calling thread. Only successful typefaces are cached, so a failure is attempted
   * again on the next call.
   */
  static e_2 c(String key,
      Context context, FontRequest request, int style) {
    LruCache cache = a;

    Typeface cachedTypeface = (Typeface) cache.get(key);
    if (cachedTypeface != null) {
      return new e_2(cachedTypeface);
    }

    FontsContractCompat.FontFamilyResult result;
    try {
      result = FontsContractCompat.fetchFonts(context, null, request);
    } catch (PackageManager.NameNotFoundException e) {
      return new e_2(-1);
    }

    int resultCode = b(result);
    if (resultCode != 0) {
      return new e_2(resultCode);
    }

    Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, result.getFonts(), style);
    if (typeface != null) {
      cache.put(key, typeface);
      return new e_2(typeface);
    }

    return new e_2(-3);
  }

  /**
   * Returns a typeface only on a cache hit. Otherwise it returns null, and the callback receives
   * the result later.
   */
  static Typeface d(final Context context,
      final FontRequest request, final int style,
      Executor executor, final a_2 callback) {
    final String key = a(request, style);
    Typeface typeface = (Typeface) a.get(key);
    if (typeface != null) {
      callback.b(new e_2(typeface));
      return typeface;
    }
    Consumer callbackWrapper = new Consumer() {
      public void a(e_2 result) {
        // A null result is reported as -3, so callers never receive null.
        if (result == null) {
          result = new e_2(-3);
        }
        callback.b(result);
      }

      @Override
      public void accept(Object o) {
        a((e_2) o);
      }
    };
    // Only the first caller for a key starts a fetch. Later callers join its waiting list and get
    // the same result, so concurrent requests never trigger duplicate loads.
    synchronized (c) {
      ArrayList pendingReplies = (ArrayList) d.get(key);
      if (pendingReplies != null) {
        pendingReplies.add(callbackWrapper);
        return null;
      }

      pendingReplies = new ArrayList<>();
      pendingReplies.add(callbackWrapper);
      d.put(key, pendingReplies);
    }

    Callable fetcher = new Callable() {
      @Override
      public e_2 call() {
        try {
          return f_2.c(key, context, request, style);
        } catch (Throwable t) {
          // Any throwable becomes -3 so every waiting caller is still answered.
          return new e_2(-3);
        }
      }
    };
    if (executor == null) {
      executor = b;
    }
    h_2.b(executor, fetcher, new Consumer() {
      public void a(e_2 result) {
        final ArrayList replies;
        // The list is removed under the lock before notifying. A caller arriving afterwards starts
        // a new fetch instead of joining a finished one. Callbacks run outside the lock.
        synchronized (f_2.c) {
          replies = (ArrayList) f_2.d.get(key);
          if (replies == null) {
            return;
          }
          f_2.d.remove(key);
        }
        // Notify every caller that waited on this request
        for (int i = 0; i < replies.size(); ++i) {
          ((Consumer) replies.get(i)).accept(result);
        }
      }

      @Override
      public void accept(Object o) {
        a((e_2) o);
      }
    });
    return null;
  }

  /**
   * The blocking variant does not share pending requests, so concurrent callers may fetch the same
   * key twice.
   */
  static Typeface e(final Context context,
      final FontRequest request,
      final a_2 callback, final int style,
      final int timeoutInMillis) {
    final String key = a(request, style);
    Typeface typeface = (Typeface) a.get(key);
    if (typeface != null) {
      callback.b(new e_2(typeface));
      return typeface;
    }

    // A timeout of -1 loads on the calling thread
    if (timeoutInMillis == -1) {
      e_2 typefaceResult = c(key, context, request, style);
      callback.b(typefaceResult);
      return typefaceResult.a;
    }

    Callable fetcher = new Callable() {
      @Override
      public e_2 call() {
        return f_2.c(key, context, request, style);
      }
    };

    // Blocks up to timeoutInMillis on the shared executor; an interruption reports -3 and returns
    // null.
    try {
      e_2 typefaceResult =
          (e_2) h_2.c(b, fetcher, timeoutInMillis);
      callback.b(typefaceResult);
      return typefaceResult.a;
    } catch (InterruptedException e) {
      callback.b(new e_2(-3));
      return null;
    }
  }

}
