/*
 * Starts screens through a router. Each navigation call builds an Intent aimed at CoreActivity,
 * copies in the extras RouterHelper.outputFor produces for the route path, and then lets an
 * ArgsSetter add the payload, normally under the key "arguments". The many gotoActivity and
 * gotoActivityForResult overloads only turn their argument into an ArgsSetter, wrapping
 * Serializable and Parcelable objects in a Bundle first, and funnel into the two ArgsSetter
 * versions. getBuilder reads such extras back on the receiving side through DecoratorsPlugin.
 */
package com.kw13.lib.decorator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.zenlenix.utils.CheckUtils;
import com.kw13.lib.CoreActivity;
import com.kw13.lib.decorator.DecoratedActivity;
import com.kw13.lib.router.RouterHelper;
import com.kw13.lib.router.plugins.DecoratorsPlugin;

import java.io.Serializable;
import java.util.ArrayList;

public class IntentUtils {
    private static final String TAG = "IntentUtils";

    /**
     * Returns null when the intent is null or carries no extras, since getExtras is null then;
     * otherwise it defers to the Bundle overload.
     */
    public static DecoratedActivity.Builder getBuilder(Intent intent) {
        DecoratedActivity.Builder b = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                b = getBuilder(bundle);
            }
        }
        return b;
    }

    public static DecoratedActivity.Builder getBuilder(Bundle bundle) {
        return DecoratorsPlugin.getBuilder(bundle);
    }

    public static void gotoActivity(Context c, String routerPath) {
        // SimpleSetArgs(null) adds no arguments extra, because setArgs skips a null value, so the
        // intent holds only the router extras.
        gotoActivity(c, routerPath, new SimpleSetArgs(null));
    }

    public static void gotoActivity(Context c, String routerPath, Serializable args) {
        // Trace: a Serializable user object becomes Bundle{obj_arguments=user}, which the Bundle
        // overload wraps in SimpleSetArgs, so the intent ends up with
        // arguments=Bundle{obj_arguments=user} and the receiver must unwrap two levels.
        gotoActivity(c, routerPath, putToArgs(args));
    }

    public static void gotoActivity(Context c, String routerPath, Parcelable args) {
        gotoActivity(c, routerPath, putToArgs(args));
    }

    public static void gotoActivity(Context c, String routerPath, Parcelable args, String extraArgument) {
        gotoActivity(c, routerPath, putToArgs(args), extraArgument);
    }

    public static void gotoActivity(Context c, String routerPath, Bundle args) {
        gotoActivity(c, routerPath, new SimpleSetArgs(args));
    }

    public static void gotoActivity(Context c, String routerPath, Bundle args, String extraArgument) {
        gotoActivity(c, routerPath, new SimpleSetArgs(args), extraArgument);
    }

    public static void gotoActivity(Context c, String routerPath, ArgsSetter argsSetter) {
        // A null context makes the call do nothing; no intent is built.
        if (c != null) {
            c.startActivity(getIntent(c, routerPath, argsSetter));
        }
    }

    public static void gotoActivity(Context c, String routerPath, ArgsSetter argsSetter, String extraArgument) {
        if (c != null) {
            c.startActivity(getIntent(c, routerPath, argsSetter, extraArgument));
        }
    }

    public static void gotoActivityForResult(Context c, String routerPath, int requestCode) {
        gotoActivityForResult(c, routerPath, requestCode, new SimpleSetArgs(null));
    }

    public static void gotoActivityForResult(Context c, String routerPath, int requestCode, Parcelable args) {
        gotoActivityForResult(c, routerPath, requestCode, putToArgs(args));
    }

    public static void gotoActivityForResult(Context c, String routerPath, int requestCode, Parcelable args, String extraArgument) {
        gotoActivityForResult(c, routerPath, requestCode, putToArgs(args), extraArgument);
    }

    public static void gotoActivityForResult(Context c, String routerPath, int requestCode, Bundle args) {
        gotoActivityForResult(c, routerPath, requestCode, new SimpleSetArgs(args));
    }

    public static void gotoActivityForResult(Context c, String routerPath, int requestCode, Bundle args, String extraArgument) {
        gotoActivityForResult(c, routerPath, requestCode, new SimpleSetArgs(args), extraArgument);
    }

    public static void gotoActivityForResult(Context c, String routerPath, int requestCode, ArgsSetter argsSetter) {
        // Results need an Activity: with any other Context, such as an Application, the call
        // silently does nothing.
        if (c != null && c instanceof Activity) {
            ((Activity) c).startActivityForResult(getIntent(c, routerPath, argsSetter), requestCode);
        }
    }

    public static void gotoActivityForResult(Context c, String routerPath, int requestCode, ArgsSetter argsSetter, String extraArgument) {
        if (c != null && c instanceof Activity) {
            ((Activity) c).startActivityForResult(getIntent(c, routerPath, argsSetter, extraArgument), requestCode);
        }
    }

    /**
     * Both putToArgs overloads store the object under obj_arguments in a fresh Bundle; callers
     * pass that Bundle on, so it lands nested inside the arguments extra.
     */
    private static Bundle putToArgs(Serializable args) {
        Bundle bun = new Bundle();
        bun.putSerializable("obj_arguments", args);
        return bun;
    }

    private static Bundle putToArgs(Parcelable args) {
        Bundle bun = new Bundle();
        bun.putParcelable("obj_arguments", args);
        return bun;
    }

    private static Intent getIntent(Context c, String routerPath, ArgsSetter argsSetter) {
        Intent intent = new Intent(c, CoreActivity.class);
        // Order matters: router extras go in first and the setter writes after, so a setter key
        // equal to one from the router output replaces it.
        intent.putExtras(RouterHelper.outputFor(c, routerPath));
        if (argsSetter != null) {
            argsSetter.setArgs(intent);
        }
        return intent;
    }

    private static Intent getIntent(Context c, String routerPath, ArgsSetter argsSetter, String extraArgument) {
        Intent intent = new Intent(c, CoreActivity.class);
        intent.putExtras(RouterHelper.outputFor(c, routerPath));
        // extra_argument is added only when CheckUtils.isAvailable accepts the string; otherwise
        // the result matches the three-argument getIntent.
        if (CheckUtils.isAvailable(extraArgument)) {
            intent.putExtra("extra_argument", extraArgument);
        }
        if (argsSetter != null) {
            argsSetter.setArgs(intent);
        }
        return intent;
    }


    /**
     * Callback that writes the payload into the intent after the router extras are already in
     * place.
     */
    public interface ArgsSetter {
        void setArgs(Intent intent);
    }

    /**
     * Wraps one value and writes it as the arguments extra when its runtime type is one the chain
     * below handles.
     */
    public static class SimpleSetArgs<T> implements ArgsSetter {
        private T value;

        public SimpleSetArgs(T value) {
            this.value = value;
        }

        @Override
        public void setArgs(Intent intent) {
            // A null value adds nothing, and unhandled types such as Long, Double or a plain
            // Serializable fall through every branch and are dropped without error.
            if (value != null) {
                if (value instanceof String) {
                    intent.putExtra("arguments", (String) value);
                } else if (value instanceof Integer) {
                    intent.putExtra("arguments", (Integer) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra("arguments", (Boolean) value);
                } else if (value instanceof Float) {
                    intent.putExtra("arguments", (Float) value);
                } else if (value instanceof Bundle) {
                    intent.putExtra("arguments", (Bundle) value);
                } else if (value instanceof ArrayList) {
                    // Only the first element is inspected: [parcelA, parcelB] is written as a
                    // Parcelable list, while an empty list or one whose first item is null or not
                    // Parcelable adds nothing.
                    Object temp = ((ArrayList) value).isEmpty() ? null : ((ArrayList) value).get(0);
                    if (temp != null && temp instanceof Parcelable) {
                        intent.putParcelableArrayListExtra("arguments", (ArrayList) value);
                    }
                }
            }
        }
    }
}
