/*
 * Declares an empty type that carries no fields or methods.
 */
package org.talroro.sdk.restapi.model.tourSettings

class Beacon{
}
