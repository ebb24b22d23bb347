/*
 * Stand-in for EasyProtector's emulator check callback, which no registry serves.
 */
package com.lahm.library;

public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
