package com.soltebex.txutils.config.beta;

import com.soltebex.txutils.config.BaseConfig;

/**
 * Empty subclass; all of its behaviour comes from BaseConfig.
 */
public class BetaConfig extends BaseConfig {
}
