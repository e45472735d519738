/*
 * Returns the OAID from a support probe. It asks the probe each time whether it is supported and
 * returns null for a null context or a negative answer, with nothing cached between calls.
 */
package oaid;

import android.content.Context;

import app.id.lookup.core.OaidSupportProbe;
import app.id.lookup.core.OaidSourceRegistry;
import app.id.lookup.core.ReflectHelper.ReflectLogger;

public class SupportedOaidProvider implements OaidSourceRegistry.IdProvider {

    @Override
    public String getId(Context context) {
        if (context == null) return null;
        boolean supported = OaidSupportProbe.ProbeCore.isSupported();
        ReflectLogger.log("getOAID", "isSupported", supported);
        if (!supported) return null;

        return OaidSupportProbe.ProbeCore.getId(context);
    }
}
