// Stand-ins for the ads SDK's feedback listener types (the SDK is not available here) that the
// information mark overlay accepts: one for the feedback popup, one for in-banner feedback. The app
// passes none, so they carry no members.
package overlay

interface AdHandler

interface InbannerListener
