/*
 * Stands for having no output restriction: configure clears the visitor's restriction data, and
 * toString gives the fixed name OutputRestriction.NONE.
 */
package app.layout.restriction;

import layout.force.RestrictionVisitor;

class NoOutputRestriction extends OutputRestriction 
{
    private static final long key = com.jetbrains.python.psi.c.a(-2969733531521759666L, 3299554940638920780L, null).a(166053326669435L);

    NoOutputRestriction() 
    { 
        super();
    }
    
    void configure(RestrictionVisitor v)
    {
        restrictionData(v).clear();
    }
    
    
    public String toString() 
    {
        long l = key ^ 0x7041ae6795d0L;
        return "OutputRestriction.NONE";
    }
}
