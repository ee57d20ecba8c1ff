/*
 * Stand-in for the Apple MusicKit SDK's native libraries (libappleMusicSDK.so, the renderer and the
 * FairPlay DRM module behind com.apple.android.music.renderer.javanative and ...foothill.javanative,
 * and the libc++_shared.so they need), which no registry serves. android/prepare.sh builds both
 * names from this empty library for this machine, and the tests' java.library.path holds them, so
 * ServerConfig loads them with System.loadLibrary as on a device. It renders and decrypts nothing:
 * playback still ends at the SDK stand-in's FairPlay licence check, which refuses.
 */
