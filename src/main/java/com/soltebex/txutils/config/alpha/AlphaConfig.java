package com.soltebex.txutils.config.alpha;

import com.soltebex.txutils.config.BaseConfig;

/**
 * Empty subclass; all of its behaviour comes from BaseConfig.
 */
public class AlphaConfig extends BaseConfig {
}
