/* native-lib: AdConstants loads this library in its static block; no function of it is called. */
