package org.talroro.sdk.restapi.model;

import java.io.Serializable;

public class Debug implements Serializable {
}
