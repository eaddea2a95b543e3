// Stand-in for the StartApp ad SDK's ad, which no registry serves.
package com.startapp.android.publish;

public class Ad {
}
