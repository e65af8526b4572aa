/*
 * Receives a load's fallback work: loadBackup takes a payload and extra info, and loadBackupList
 * takes a list and the wrapped reward ad. isFinished decides whether a reward error still goes to
 * fallback, and reset follows a delivered reward ad.
 */
package com.lannevel.union.sdk.backup;

import com.lannevel.union.sdk.ad.RewardAdWrapper;

import java.util.List;

/**
 * Handed in by AdLoader's caller: loads an ad from a backup source when the Liquid ADX SDK answers
 * with no ad, an error or a placeholder.
 */
public interface BackupHandler {
    void loadBackup(String payload, String extraInfo);

    boolean isFinished();

    void fallback(String source);

    void loadBackupList(List<String> adxBackupList, RewardAdWrapper rewardAdWrapper);

    void setExtraInfo(String extraInfo);

    void reset();
}
