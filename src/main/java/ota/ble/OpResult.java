package ota.ble;

import com.sellelia.sdk.common.entity.BaseResult;

/**
 * Result of a device upgrade step; isSuc() tells whether it worked.
 */
public class OpResult extends BaseResult {
}
