package app.config

/*
 * Capabilities for configurable components.
 */
abstract class ConfigurableComponent {

    /**
     * The state of the configuration.
     */
    var config: ProcessNextState? = null
        private set

    /**
     * Abstract method that extracts the configuration.
     *
     * @param input The input to be parsed.
     */
    abstract fun extractConfig(input: Any): ProcessNextState

    /**
     *  Method to reset the configuration.
     */
    open fun reset() {
    }

    /**
     * Method to configure the component.
     *
     * @param inputConfig The new configuration input, ignored when null.
     * @param forceConfig A boolean value passed on to [configured].
     * @return The updated configuration.
     */
    fun configure(forceConfig: Boolean, inputConfig: Any?): ProcessNextState? {
        // A null input keeps the previous config; extractConfig runs only for non-null input.
        inputConfig?.apply { config = extractConfig(this) }

        // Called even when input was null, so overrides receive the existing config, which may
        // still be null.
        configured(forceConfig, config)

        return config
    }

    /**
     * Override this for notification the definition was configured.
     *
     * @param forceConfig The value given to [configure].
     * @param input The current [ProcessNextState] configuration.
     */
    open fun configured(forceConfig: Boolean, input: ProcessNextState?) {
    }

    /**
     * Override this for notification the component is enabled.
     *
     * @param licenseKey The license key.
     */
    open fun enabled(licenseKey: String) {
    }

    private var enabledFlag = true

    /**
     * Disables the component and notifies [disabled].
     */
    fun disable() {
        // Set before disabled() so overrides already see isEnabled as false; nothing here sets it
        // back to true.
        this.enabledFlag = false
        disabled()
    }

    /**
     * Overrides this for notification the subclass and its components are disabled.
     */
    open fun disabled() {
    }

    val isEnabled: Boolean
        get() = enabledFlag
}
