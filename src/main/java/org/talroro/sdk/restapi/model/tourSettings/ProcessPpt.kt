/*
 * Defines a type with an empty body and no members.
 */
package org.talroro.sdk.restapi.model.tourSettings

class ProcessPpt{

}
