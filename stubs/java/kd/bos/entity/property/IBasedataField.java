// Stand-in for the platform's base-data field marker.
package kd.bos.entity.property;

public interface IBasedataField {
    String getBaseEntityId();
}
