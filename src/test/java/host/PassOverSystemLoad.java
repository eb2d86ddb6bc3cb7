package host;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * The host's part (a Robolectric plugin, named in META-INF/services): in the instrumented packages
 * (robolectric.properties) Robolectric passes over System.loadLibrary of the game's native
 * libraries; this passes over System.load too, the form GameActivity loads the libgame.so
 * extracted into the files directory with.
 */
public class PassOverSystemLoad extends AndroidConfigurer {
    public PassOverSystemLoad(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        // Calling super first keeps Robolectric's own intercepts, including the one for
        // System.loadLibrary.
        super.configure(builder, interceptors);
        // Without this, System.load would try to load the Android libgame.so on the host JVM.
        builder.addInterceptedMethod(new MethodRef("java.lang.System", "load"));
    }
}
