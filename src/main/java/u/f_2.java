package u;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.core.graphics.i_2;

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
  private static String a(u.e_2 request, int style) {
    return request.d() + '-' + style;
  }

  static final k.e_2 a = new k.e_2(16);
  private static final ExecutorService b = h_2.a(
      "fonts-androidx", 10, 10 * 1000);
  static final Object c = new Object();
  // Guarded by c
  static final k.g_2 d = new k.g_2();

  /**
   * c() equal to 1 gives -2, and any other nonzero c() gives -3. An empty or null font list gives
   * 1. The first font with a nonzero code decides the result, with negative codes collapsed to -3.
   */
  private static int b(g_2.a_2 result) {
    if (result.c() != 0) {
      if (result.c() != 1) {
        return -3;
      }
      return -2;
    }
    g_2.b_2[] fonts = result.b();
    if (fonts == null || fonts.length == 0) {
      return 1;
    }
    for (g_2.b_2 font : fonts) {
      int resultCode = font.b();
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
      Context context, u.e_2 request, int style) {
    k.e_2 cache = a;

    Typeface cachedTypeface = (Typeface) cache.c(key);
    if (cachedTypeface != null) {
      return new e_2(cachedTypeface);
    }

    g_2.a_2 result;
    try {
      result = d_2.e(context, request, null);
    } catch (PackageManager.NameNotFoundException e) {
      return new e_2(-1);
    }

    int resultCode = b(result);
    if (resultCode != 0) {
      return new e_2(resultCode);
    }

    Typeface typeface = i_2.b(context, null, result.b(), style);
    if (typeface != null) {
      cache.d(key, typeface);
      return new e_2(typeface);
    }

    return new e_2(-3);
  }

  /**
   * Returns a typeface only on a cache hit. Otherwise it returns null, and the callback receives
   * the result later.
   */
  static Typeface d(final Context context,
      final u.e_2 request, final int style,
      Executor executor, final a_2 callback) {
    final String key = a(request, style);
    Typeface typeface = (Typeface) a.c(key);
    if (typeface != null) {
      callback.b(new e_2(typeface));
      return typeface;
    }
    v.a_2 callbackWrapper = new v.a_2() {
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
    h_2.b(executor, fetcher, new v.a_2() {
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
          ((v.a_2) replies.get(i)).accept(result);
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
      final u.e_2 request,
      final a_2 callback, final int style,
      final int timeoutInMillis) {
    final String key = a(request, style);
    Typeface typeface = (Typeface) a.c(key);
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
