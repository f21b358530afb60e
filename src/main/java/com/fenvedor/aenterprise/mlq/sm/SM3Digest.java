package com.fenvedor.aenterprise.mlq.sm;

/**
 * The SM3 digest (GB/T 32905-2016), computed by bouncycastle.
 */
public class SM3Digest extends org.bouncycastle.crypto.digests.SM3Digest {
}
