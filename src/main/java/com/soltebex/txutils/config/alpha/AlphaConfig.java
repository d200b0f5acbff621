package com.soltebex.txutils.config.alpha;

import com.soltebex.txutils.TxConfig;

/**
 * Empty subclass; all of its behaviour comes from TxConfig.
 */
public class AlphaConfig extends TxConfig {
}
