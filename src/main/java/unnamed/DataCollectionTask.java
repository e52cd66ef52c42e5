/*
 * Runnable that applies a requested default data-collection setting to the service state, logs how
 * it compares with the earlier values, and then reports completion to the service.
 */
package unnamed;

public final class DataCollectionTask implements Runnable {
    public final MeasurementService service;
    public final boolean enabled;

    public DataCollectionTask(MeasurementService measurementService, boolean enabled) {
        this.service = measurementService;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Both flags are read before the update so that the checks below can compare the old
        // values with the new ones.
        boolean isDataCollectionEnabled = this.service.state.isDataCollectionEnabled();
        boolean isDefaultDataCollectionEnabled = this.service.state.isDefaultDataCollectionEnabled();
        this.service.state.setDefaultDataCollectionEnabled(this.enabled);
        if (isDefaultDataCollectionEnabled == this.enabled) {
            this.service.state.getLogger().verbose().log("Default data collection state already set to", this.enabled);
        }
        // Warns when the actual status did not change with the new default, or when it now
        // disagrees with that default.
        if (this.service.state.isDataCollectionEnabled() == isDataCollectionEnabled || this.service.state.isDataCollectionEnabled() != this.service.state.isDefaultDataCollectionEnabled()) {
            this.service.state.getLogger().warn().logValues("Default data collection is different than actual status", this.enabled, isDataCollectionEnabled);
        }
        MeasurementService.onTaskCompleted(this.service);
    }
}
