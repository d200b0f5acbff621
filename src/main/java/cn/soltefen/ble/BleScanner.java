package cn.soltefen.ble;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.util.Log;

import java.util.UUID;

/**
 * Scans for BLE advertisers whose scan record carries serviceUuid and reports each match to the
 * listener.
 */
public abstract class BleScanner {

	// Constructors
	public BleScanner(BluetoothAdapter a, UUID deviceUuid, ScanListener l) {
		super();
		adapter = a;
		serviceUuid = deviceUuid;
		listener = l;
	}
	/**
	 * Picks startLeScan below API 21 and BluetoothLeScanner from API 21 on.
	 */
	public static BleScanner create(BluetoothAdapter a, UUID deviceUuid, ScanListener l) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return new LegacyScanner(a, deviceUuid, l);
		} else {
			return new LollipopScanner(a, deviceUuid, l);
		}
	}

	// Public methods
	public abstract void startScan();
	public abstract void stopScan();

	/**
	 * Walks the AD structures, each a length byte followed by that many bytes of type and data. It
	 * returns true only when some 128-bit UUID list starts with serviceUuid. Null, empty or
	 * unmatched records give false.
	 */
	boolean matchesUuid(byte[] bytes) {
		if (bytes == null) {
			return false;
		}
		int offset = 0;
		while (offset < bytes.length) {
			// Check the length of an AD structure
			int length = bytes[offset] & 0xFF;
			if (length == 0) {
				// The length value zero indicates that we've reached the end of
				// the significant data in the scan response
				break;
			}
			// The structure's last byte sits at offset + length, so that index must be inside the
			// array.
			if (offset + length >= bytes.length) {
				// The AD structure does not fit in the scan record
				break;
			}

			// Check the type of an AD structure
			int type = bytes[offset + 1];
			// With SIZE_HALF_128BIT_UUID at 8 this needs length >= 17: one type byte plus 16 UUID bytes.
			if (type == AD_TYPE_128BIT_UUIDS && length >= 1 + 2 * SIZE_HALF_128BIT_UUID) {
				// This AD structure contains a list of 128-bit UUIDs and
				// we check whether its first UUID is the UUID of iGate device.
				// The UUID bytes are little-endian: the first half holds the least significant bits.
				StringBuffer bytesBuf = new StringBuffer();
				long mostSigBits = 0;
				long leastSigBits = 0;
				// Byte k after the type byte lands at bit 8*k of leastSigBits: the byte at
				// offset+2 fills bits 0-7, and the byte at offset+9 fills bits 56-63.
				int uuidEnd = offset + 2 + SIZE_HALF_128BIT_UUID;
				for (int i = offset + 2; i < uuidEnd; ++i) {
					leastSigBits |= ((long)(bytes[i] & 0xFF)) << ((i - offset - 2) << 3);
					bytesBuf.append(String.format("%02x ", bytes[i]));
				}

				uuidEnd += SIZE_HALF_128BIT_UUID;
				// The next 8 bytes fill mostSigBits the same way, starting again at bit 0.
				for (int i = offset + 2 + SIZE_HALF_128BIT_UUID; i < uuidEnd; ++i) {
					mostSigBits |= ((long)(bytes[i] & 0xFF)) << ((i - offset - 2 - SIZE_HALF_128BIT_UUID) << 3);
					bytesBuf.append(String.format("%02x ", bytes[i]));
				}

				UUID candidateUuid = new UUID(mostSigBits, leastSigBits);
				if (candidateUuid.compareTo(serviceUuid) == 0) {
					Log.i("VersionedScanner", "New device found " + bytesBuf.toString());
					return true;
				} else {
					Log.i("VersionedScanner", "not igate device " + bytesBuf.toString());
				}
			}

			// Skips the length byte and the structure: a length of 17 at offset 0 moves to offset
			// 18.
			offset += length + 1;
		}

		return false;
	}

	// Attributes
	BluetoothAdapter    adapter;
	UUID                serviceUuid;
	ScanListener        listener;

	// Constants
	final static int AD_TYPE_128BIT_UUIDS = 0x07;
	/**
	 * Eight bytes, half of a 128-bit UUID.
	 */
	final static int SIZE_HALF_128BIT_UUID      = 8;

}
