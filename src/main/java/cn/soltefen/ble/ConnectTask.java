/*
 * Timer job that, when fired, reports its owner's services as ready through the owner's callbacks.
 */
package cn.soltefen.ble;

import java.util.TimerTask;

class ConnectTask extends TimerTask {

    final GateDevice owner;

    ConnectTask(GateDevice owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void run()
    {

        owner.callbacks.onServicesReady(owner.device);
    }
}
