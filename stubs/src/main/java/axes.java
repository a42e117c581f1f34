// Stand-in for the host's graphics objects: the bean class the host gives axes objects, named
// after their type, by which the plot tools tell axes from other objects.
public class axes extends com.mathworks.jmi.bean.UDDObject {
    public axes(com.mathworks.jmi.bean.UDDObject parent) {
        super("axes", parent);
    }
}
