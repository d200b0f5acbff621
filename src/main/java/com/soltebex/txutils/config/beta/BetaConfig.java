package com.soltebex.txutils.config.beta;

import com.soltebex.txutils.TxConfig;

/**
 * Empty subclass; all of its behaviour comes from TxConfig.
 */
public class BetaConfig extends TxConfig {
}
