// Stand-in for the host's window library: the message looper through which the host delivers
// its replies. The evaluation stand-in answers on its own host thread, so nothing is posted here.
package com.mathworks.mwt.message;

public class MWLooper {
}
