/* Stand-in for libgame.so, the game's native library (the cocos2d-x engine and the game's code),
 * which is not in this project. It is empty: Monster only needs System.loadLibrary("game") to
 * find a library of that name. */
