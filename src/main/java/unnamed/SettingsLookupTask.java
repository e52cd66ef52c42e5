/*
 * Invokes a static method by reflection with the host's context and records the boolean result as
 * a setting state on signalBuilder. State 3 is set first and stays if the lookup throws
 * SettingNotFoundException. True gives state 2 and false gives 1.
 */
package unnamed;

import android.provider.Settings;

import java.lang.reflect.InvocationTargetException;

public final class SettingsLookupTask extends BaseTask {
    @Override
    public final void execute() throws IllegalAccessException, InvocationTargetException {
        signalBuilder.setSettingState(3);
        try {
            boolean lookupValue = (boolean)(Boolean) targetMethod.invoke(null, host.getContext());
            if (true == lookupValue) {
                signalBuilder.setSettingState(2);
            } else {
                signalBuilder.setSettingState(1);
            }
        } catch (InvocationTargetException obj) {
            // Target exceptions other than SettingNotFoundException propagate to the caller.
            if (!(obj.getTargetException() instanceof Settings.SettingNotFoundException)) {
                throw obj;
            }
        }
    }

    public SettingsLookupTask(ExecutorHost executor, String platformLoggerDomain, String logger, Logger deviceManager, int configNotFoundExceptionClass, int cls) {
        // Passes fixed strings and the fixed last value 49 to the base class; only executor,
        // deviceManager and configNotFoundExceptionClass come from the arguments.
        super(executor,
                "SnrtMYC9+qStj9ZoSAj1DR6mGb7YlLFiZbsMn2F8wpevpQUtlzrwws7lBSZ1KQhS",
                "3Z4807bJ0KoyYYoQ9dcfmEBolGH5CdxZiQurF1neOqs=", deviceManager,
                configNotFoundExceptionClass, 49);
    }
}
