package SAT.TaxonomyManager;

/**
 * The control of the taxonomy editor, which is not part of this code; the Campaign Manager only
 * keeps a reference to it.
 */
public class TaxonomyCtl
{
}
